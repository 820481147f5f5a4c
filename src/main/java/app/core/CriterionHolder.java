/*
 * Wraps a FunctionalSerializer and turns it into a FinishedRecipe that is handed to a consumer
 * under a given id. The recipe it produces writes no JSON data, reports the wrapped serializer as
 * its type and has no advancement.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class CriterionHolder {

	public final FunctionalSerializer<?> criterion;

	public CriterionHolder(FunctionalSerializer<?> criterion) {
		this.criterion = criterion;
	}

	public static CriterionHolder of(FunctionalSerializer<?> criterion) {
		return new CriterionHolder(criterion);
	}

	/**
	 * The id string is parsed into a ResourceLocation each time getId is called, not when
	 * provideTo runs.
	 */
	public void provideTo(Consumer<FinishedRecipe> consumer, String id) {
		final FinishedRecipe recipeProvider = new FinishedRecipe() {
			@Override
			public void writeRecipeData(JsonObject json) {}

			@Override
			public RecipeCategory<?> getType() {
				return CriterionHolder.this.criterion;
			}

			@Override
			public ResourceLocation getId() {
				return new ResourceLocation(id);
			}

			@Override
			@Nullable
			public JsonObject serializeAdvancement() {
				return null;
			}

			@Override
			public ResourceLocation getAdvancementId() {
				return new ResourceLocation("");
			}
		};

		consumer.accept(recipeProvider);
	}

}
