// Stand-in for the base game's "consume_item" advancement trigger: awards its listeners when the player does it (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public class ConsumeItemTrigger extends SimpleCriterionTrigger<ConsumeItemTrigger.Instance> {
    public static final ResourceLocation ID = new ResourceLocation("consume_item");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    /** The host also reads the trigger's own conditions; the stand-in keeps the player predicate. */
    @Override
    protected Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
        return new Instance(player);
    }

    /** The stand-in's instances hold no item condition, so every listener is awarded. */
    public void trigger(ServerPlayer player, ItemStack stack) {
        this.trigger(player, instance -> true);
    }

    public static class Instance extends AbstractCriterionInstance {
        public Instance(EntityPredicate.Composite player) {
            super(ID, player);
        }
    }
}
