/*
 * Defines an advancement criterion trigger under the id item_durability_changed that tests a stack
 * against an item predicate and two integer ranges. deserialize reads the "item", "durability" and
 * "delta" JSON fields, and toJson writes the same three keys, so both methods must keep the same
 * names. trigger evaluates each registered instance with the stack and the integer the caller
 * passes as oldDurability.
 */
package app.core;

import com.google.gson.JsonObject;

public class ItemDurabilityTrigger extends SimpleCriterionTrigger<ItemDurabilityTrigger.DurabilityChangedInstance> {
    public static final ResourceLocation ID = new ResourceLocation("item_durability_changed");


    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public ItemDurabilityTrigger.DurabilityChangedInstance deserialize(JsonObject json, EntityPredicate.Composite entityPredicate, AdvancementCriteria conditionsParser) {
        ItemPredicate item = ItemPredicate.fromJson(json.get("item"));
        Range.IntRange durability = Range.IntRange.fromJson(json.get("durability"));
        Range.IntRange delta = Range.IntRange.fromJson(json.get("delta"));
        return new ItemDurabilityTrigger.DurabilityChangedInstance(entityPredicate, item, durability, delta);
    }

    /**
     * The lambda captures stack and oldDurability, so every instance tested by the inherited
     * trigger sees the same pair of values.
     */
    public void trigger(ServerPlayer player, ItemStack stack, int oldDurability) {
        this.trigger(player, (instance) -> instance.matches(stack, oldDurability));
    }

    public static class DurabilityChangedInstance extends AbstractCriterionInstance {
        private final ItemPredicate item;
        private final Range.IntRange durability;
        private final Range.IntRange delta;

        public DurabilityChangedInstance(EntityPredicate.Composite entityPredicate, ItemPredicate item, Range.IntRange durability, Range.IntRange delta) {
            super(ItemDurabilityTrigger.ID, entityPredicate);
            this.item = item;
            this.durability = durability;
            this.delta = delta;
        }

        /**
         * Both create overloads pass Range.IntRange.ANY as delta. Instances built this way are
         * constrained only by the item predicate, durability and entity arguments.
         */
        public static ItemDurabilityTrigger.DurabilityChangedInstance create(ItemPredicate item, Range.IntRange durability) {
            return create(EntityPredicate.Composite.ANY, item, durability);
        }

        public static ItemDurabilityTrigger.DurabilityChangedInstance create(EntityPredicate.Composite entity, ItemPredicate item, Range.IntRange durability) {
            return new ItemDurabilityTrigger.DurabilityChangedInstance(entity, item, durability, Range.IntRange.ANY);
        }

        /**
         * Checks run in order, and a failing item predicate returns false before either range is
         * evaluated. For example, with max damage 100, oldDurability 30 and a current damage value
         * of 35, the durability range is tested with 70 and the delta range with 5.
         */
        public boolean matches(ItemStack stack, int oldDurability) {
            if (!this.item.matches(stack)) {
                return false;
            } else if (!this.durability.contains(stack.getMaxDamage() - oldDurability)) {
                return false;
            } else {
                return this.delta.contains(stack.getDamageValue() - oldDurability);
            }
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer) {
            JsonObject jsonobject = super.toJson(serializer);
            jsonobject.add("item", this.item.toJson());
            jsonobject.add("durability", this.durability.toJson());
            jsonobject.add("delta", this.delta.toJson());
            return jsonobject;
        }
    }
}
