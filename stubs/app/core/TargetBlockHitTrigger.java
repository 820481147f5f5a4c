// Stand-in for the base game's "target_block_hit" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class TargetBlockHitTrigger extends SimpleCriterionTrigger<TargetBlockHitTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("target_block_hit");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    /** A projectile hit a target block: awards every listener of the player (the stand-in checks no conditions). */
    public void trigger(ServerPlayer player, Entity2 projectile, Vec32 hitPos, int signalStrength) {
        this.trigger(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
