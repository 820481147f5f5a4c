// Stand-in for the base game's "enter_block" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class EnterBlockTrigger extends SimpleCriterionTrigger<EnterBlockTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("enter_block");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    public void trigger(ServerPlayer player, CachedBlockState state) {
        this.trigger(player, instance -> true);
    }
    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
