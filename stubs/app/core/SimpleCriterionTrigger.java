// Stand-in for the base game's advancement trigger base: keeps listeners per player and fires those whose instance matches (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionInstance> implements Serializer<T> {
    /**
     * The game keeps a set per player. This list lets one entry be added twice, and then awarded
     * twice.
     */
    private final Map<PlayerAdvancements, List<Serializer.ResourceEntry<T>>> players = new HashMap<>();

    public abstract ResourceLocation getId();

    protected abstract T deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context);

    @Override
    public ResourceLocation getType() {
        return this.getId();
    }

    @Override
    public final T fromJson(JsonObject json, AdvancementCriteria context) {
        return this.createInstance(json, context);
    }

    public final T createInstance(JsonObject json, AdvancementCriteria context) {
        EntityPredicate.Composite player = EntityPredicate.Composite.fromJson(json, "player", context);
        return this.deserialize(json, player, context);
    }

    @Override
    public final void addTo(PlayerAdvancements playerAdvancements, Serializer.ResourceEntry<T> entry) {
        this.players.computeIfAbsent(playerAdvancements, k -> new ArrayList<>()).add(entry);
    }

    @Override
    public final void removeFrom(PlayerAdvancements playerAdvancements, Serializer.ResourceEntry<T> entry) {
        List<Serializer.ResourceEntry<T>> list = this.players.get(playerAdvancements);
        if (list != null) {
            list.remove(entry);
        }
    }

    @Override
    public final void clearFrom(PlayerAdvancements playerAdvancements) {
        this.players.remove(playerAdvancements);
    }

    /** Awards every listener of this player whose instance the test accepts. */
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.getAdvancements();
        List<Serializer.ResourceEntry<T>> list = this.players.get(advancements);
        if (list == null) {
            return;
        }
        for (Serializer.ResourceEntry<T> entry : new ArrayList<>(list)) {
            // The game also requires each instance's player predicate to match the player. This
            // stub skips that check.
            if (test.test(entry.getValue())) {
                entry.apply(advancements);
            }
        }
    }
}
