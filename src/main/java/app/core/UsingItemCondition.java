/*
 * Advancement trigger for a player using an item that matches a configured item predicate.
 * deserialize builds an instance from the JSON "item" field, trigger tests registered instances
 * against the used stack, and toJson writes the predicate back under the same key.
 */
package app.core;

import com.google.gson.JsonObject;

public class UsingItemCondition extends SimpleCriterionTrigger<UsingItemCondition.UsingItemConditionInstance> {
	public static final ResourceLocation ID = new ResourceLocation("using_item");

	@Override
	public ResourceLocation getId() {
		return ID;
	}

	@Override
	public UsingItemConditionInstance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context) {
		ItemPredicate predicate = ItemPredicate.fromJson(json.get("item"));
		return new UsingItemConditionInstance(player, predicate);
	}

	public void trigger(ServerPlayer player, ItemStack stack) {
		// The lambda is the per-instance test given to the base trigger; it checks only the item
		// stack.
		this.trigger(player, (instance) -> {
			return instance.matches(stack);
		});
	}

	public static class UsingItemConditionInstance extends AbstractCriterionInstance {
		private final ItemPredicate item;

		public UsingItemConditionInstance(EntityPredicate.Composite player, ItemPredicate item) {
			super(UsingItemCondition.ID, player);
			this.item = item;
		}

		public static UsingItemConditionInstance create(EntityPredicate.Composite context, ItemPredicate.Builder itemBuilder) {
			return new UsingItemConditionInstance(context, itemBuilder.build());
		}

		public boolean matches(ItemStack stack) {
			return this.item.matches(stack);
		}

		@Override
		public JsonObject toJson(GsonSerializer2 serializer) {
			JsonObject json = super.toJson(serializer);
			json.add("item", this.item.toJson());
			return json;
		}
	}
}
