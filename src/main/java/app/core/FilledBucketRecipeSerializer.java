/*
 * Defines an advancement criterion with id filled_bucket whose instances carry one item predicate,
 * read from and written to the "item" JSON field. addToBuilder fires it for a player, completing
 * every listening instance whose predicate accepts the given stack.
 */
package app.core;

import com.google.gson.JsonObject;

public class FilledBucketRecipeSerializer extends SimpleCriterionTrigger<FilledBucketRecipeSerializer.FilledBucketRecipe> {
	public static final ResourceLocation type = new ResourceLocation("filled_bucket");

	@Override
	public ResourceLocation getId() {
		return type;
	}

	@Override
	public FilledBucketRecipe deserialize(JsonObject data, EntityPredicate.Composite predicate, AdvancementCriteria triggers) {
		ItemPredicate ingredient = ItemPredicate.fromJson(data.get("item"));
		return new FilledBucketRecipe(predicate, ingredient);
	}

	public void addToBuilder(ServerPlayer player, ItemStack stack) {
		this.trigger(player, trigger -> trigger.matches(stack));
	}

	public static class FilledBucketRecipe extends AbstractCriterionInstance {
		private final ItemPredicate ingredient;

		public FilledBucketRecipe(EntityPredicate.Composite predicate, ItemPredicate ingredient) {
			super(type, predicate);
			this.ingredient = ingredient;
		}

		public static FilledBucketRecipe of(ItemPredicate ingredient) {
			return new FilledBucketRecipe(EntityPredicate.Composite.ANY, ingredient);
		}

		public boolean matches(ItemStack ingredient) {
			return this.ingredient.matches(ingredient);
		}

		@Override
		public JsonObject toJson(GsonSerializer2 h) {
			// The predicate goes under the same "item" key that deserialize reads, so written JSON
			// can be read back.
			JsonObject data = super.toJson(h);
			data.add("item", this.ingredient.toJson());
			return data;
		}
	}
}
