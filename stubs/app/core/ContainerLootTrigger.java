// Stand-in for the base game's "container_loot" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class ContainerLootTrigger extends SimpleCriterionTrigger<ContainerLootTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("container_loot");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    /** The player opened a container with this loot table; the stand-in's instances keep no table condition, so every listener is awarded. */
    public void trigger(ServerPlayer player, ResourceLocation lootTable) {
        this.trigger(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
