// Stand-in for the base game's "honey_block_slide" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class HoneyBlockSlideTrigger extends SimpleCriterionTrigger<HoneyBlockSlideTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("honey_block_slide");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    /** The player slid down a block; the stand-in's instances keep no block condition, so every listener is awarded. */
    public void trigger(ServerPlayer player, CachedBlockState state) {
        this.trigger(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
