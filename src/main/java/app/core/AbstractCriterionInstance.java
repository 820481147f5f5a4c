/*
 * Base for criterion instances that hold an identifier and a player predicate. getId returns the
 * identifier, and toJson writes only the predicate, under "player". Subclasses can add their own
 * fields to the object it returns.
 */
package app.core;

import com.google.gson.JsonObject;

public abstract class AbstractCriterionInstance implements JsonSerializable {
    private final ResourceLocation criterion;
    private final EntityPredicate.Composite playerCriterion;

    public AbstractCriterionInstance(ResourceLocation criterion, EntityPredicate.Composite playerCriterion) {
        this.criterion = criterion;
        this.playerCriterion = playerCriterion;
    }
    @Override
    public ResourceLocation getId() {
        return this.criterion;
    }
    protected EntityPredicate.Composite getPlayerCriterion() {
        return this.playerCriterion;
    }
    @Override
    public JsonObject toJson(final GsonSerializer2 gson) {
        final JsonObject json = new JsonObject();
        json.add("player", this.playerCriterion.toJson(gson));
        return json;
    }
    @Override
    public String toString() {
        return "AbstractCriterionInstance{criterion=" + this.criterion + '}';
    }
}
