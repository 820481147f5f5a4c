/*
 * Defines the used_totem advancement trigger. Each criterion instance carries an item predicate
 * that is read from and written to the JSON key item, and trigger fires, for a player, every
 * instance whose predicate matches the given item stack.
 */
package app.core;

import com.google.gson.JsonObject;

public class UsedTotemTrigger
extends SimpleCriterionTrigger<UsedTotemTrigger.UsedTotemTriggerInstance> {
    public static final ResourceLocation ID = new ResourceLocation("used_totem");

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public UsedTotemTriggerInstance deserialize(JsonObject jsonObject, EntityPredicate.Composite deserializationContext, AdvancementCriteria extraConditionsContext) {
        // The player condition arrives already parsed as deserializationContext, so only the item
        // predicate is read here.
        ItemPredicate itemPredicate = ItemPredicate.fromJson(jsonObject.get("item"));
        return new UsedTotemTriggerInstance(deserializationContext, itemPredicate);
    }

    public void trigger(ServerPlayer serverPlayer2, ItemStack itemStack) {
        // Passes the stack to each instance's matches, which defers entirely to its ItemPredicate.
        this.trigger(serverPlayer2, usedTotemTriggerInstance -> usedTotemTriggerInstance.matches(itemStack));
    }

    public static class UsedTotemTriggerInstance
    extends AbstractCriterionInstance {
        private final ItemPredicate item;

        public UsedTotemTriggerInstance(EntityPredicate.Composite deserializationContext, ItemPredicate itemPredicate) {
            super(ID, deserializationContext);
            this.item = itemPredicate;
        }

        /**
         * Both factories use EntityPredicate.Composite.EMPTY for the player condition, and
         * forItemType builds a predicate for the single given item.
         */
        public static UsedTotemTriggerInstance forItem(ItemPredicate itemPredicate) {
            return new UsedTotemTriggerInstance(EntityPredicate.Composite.EMPTY, itemPredicate);
        }

        public static UsedTotemTriggerInstance forItemType(ItemLike holder) {
            return new UsedTotemTriggerInstance(EntityPredicate.Composite.EMPTY, ItemPredicate.Builder.builder().of(holder).build());
        }

        public boolean matches(ItemStack itemStack) {
            return this.item.matches(itemStack);
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializationContext) {
            JsonObject jsonObject = super.toJson(serializationContext);
            jsonObject.add("item", this.item.toJson());
            return jsonObject;
        }
    }
}
