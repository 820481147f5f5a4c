// Stand-in for the base game's "bee_nest_destroyed" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class BeeNestDestroyedTrigger extends SimpleCriterionTrigger<BeeNestDestroyedTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("bee_nest_destroyed");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    /** The player broke a bee nest; the stand-in's instances keep no conditions of their own, so every listener is awarded. */
    public void trigger(ServerPlayer player, CachedBlockState state, ItemStack stack, int beeCount) {
        this.trigger(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
