// Stand-in for the base game's "recipe_unlocked" advancement trigger: awards its listeners when a player unlocks a recipe (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class CriteriaHelper extends SimpleCriterionTrigger<CriteriaHelper.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("recipe_unlocked");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        // A missing "recipe" is allowed here and gives null; the host reads it as a required
        // string and fails without it.
        ResourceLocation recipe = json.has("recipe") ? new ResourceLocation(json.get("recipe").getAsString()) : null;
        return new Instance(player, recipe);
    }

    public void trigger(ServerPlayer player, ResourceLocation recipe) {
        // A null recipe matches every unlock here; the host's instance only compares its recipe
        // for equality.
        this.trigger(player, instance -> instance.recipe == null || instance.recipe.equals(recipe));
    }

    /** The criterion "has unlocked this recipe". Recipe builders name it three ways. */
    public static Instance hasTheRecipe(ResourceLocation recipe) {
        return new Instance(EntityPredicate.Composite.ANY, recipe);
    }

    public static Instance hasRecipe(ResourceLocation recipe) {
        return hasTheRecipe(recipe);
    }

    public static Instance criteriaFor(ResourceLocation recipe) {
        return hasTheRecipe(recipe);
    }

    public static class Instance extends AbstractCriterionInstance {
        private final ResourceLocation recipe;

        public Instance(EntityPredicate.Composite player, ResourceLocation recipe) {
            super(ID, player);
            this.recipe = recipe;
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            JsonObject json = super.toJson(serializer);
            if (this.recipe != null) {
                json.addProperty("recipe", this.recipe.toString());
            }
            return json;
        }
    }
}
