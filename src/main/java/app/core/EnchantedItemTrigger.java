/*
 * Advancement criterion for enchanting an item. deserialize reads an "item" predicate and a
 * "levels" integer range. trigger passes the stack and level count to each instance, and an
 * instance matches only when both the predicate and the range accept them. toJson writes both keys
 * back.
 */
package app.core;

import com.google.gson.JsonObject;

public class EnchantedItemTrigger
extends SimpleCriterionTrigger<EnchantedItemTrigger.TriggerInstance> {
    public static final ResourceLocation ID = new ResourceLocation("enchanted_item");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public TriggerInstance deserialize(JsonObject object, EntityPredicate.Composite player, AdvancementCriteria context) {
        ItemPredicate itemPredicate = ItemPredicate.fromJson(object.get("item"));
        Range.IntRange intRange = Range.IntRange.fromJson(object.get("levels"));
        return new TriggerInstance(player, itemPredicate, intRange);
    }

    public void trigger(ServerPlayer player, ItemStack stack, int levels) {
        // Each instance registered for this player is tested against the same stack and level
        // count.
        this.trigger(player, triggerInstance -> triggerInstance.matches(stack, levels));
    }

    public static class TriggerInstance
    extends AbstractCriterionInstance {
        private final ItemPredicate item;
        private final Range.IntRange levels;

        public TriggerInstance(EntityPredicate.Composite player, ItemPredicate item, Range.IntRange levels) {
            super(ID, player);
            this.item = item;
            this.levels = levels;
        }

        public static TriggerInstance any() {
            // Matches any item at any level.
            return new TriggerInstance(EntityPredicate.Composite.ANY, ItemPredicate.ANY, Range.IntRange.ANY);
        }

        public boolean matches(ItemStack stack, int enchantments) {
            // The item check runs first; the range is consulted only when the item matches.
            if (!this.item.matches(stack)) {
                return false;
            }
            return this.levels.contains(enchantments);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 context) {
            JsonObject jsonObject = super.toJson(context);
            jsonObject.add("item", this.item.toJson());
            jsonObject.add("levels", this.levels.toJson());
            return jsonObject;
        }
    }
}
