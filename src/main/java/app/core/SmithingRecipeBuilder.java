/*
 * Collects a smithing recipe's base, addition and result, plus advancement criteria, then hands
 * over a finished recipe that can write itself as JSON. Callers must add at least one criterion
 * through addCriterion before save. save checks this, adds an unlock criterion and reward for the
 * recipe, and passes a SmithingResult that holds the same advancement builder to the consumer. The
 * result writes base, addition and the result item ID into recipe JSON and serializes the
 * advancement when asked.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class SmithingRecipeBuilder {
    private final Ingredient base;
    private final Ingredient addition;
    private final Item result;
    /**
     * save adds to this builder and passes the same instance into SmithingResult, so everything
     * added here ends up in the serialized advancement.
     */
    private final Advancement.AdvancementBuilder advancementBuilder = Advancement.AdvancementBuilder.create();
    private final RecipeCategory<?> type;

    public SmithingRecipeBuilder(RecipeCategory<?> type, Ingredient base, Ingredient addition, Item result) {
        this.type = type;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public static SmithingRecipeBuilder create(Ingredient base, Ingredient addition, Item result) {
        return new SmithingRecipeBuilder(RecipeCategory.SMITHING, base, addition, result);
    }

    public SmithingRecipeBuilder addCriterion(String name, AdvancementCriterion criterion) {
        this.advancementBuilder.addCriterion(name, criterion);
        return this;
    }

    /**
     * Parses name as a ResourceLocation and delegates to the other overload.
     */
    public void save(Consumer<FinishedRecipe> finishedRecipeConsumer, String name) {
        this.save(finishedRecipeConsumer, new ResourceLocation(name));
    }

    public void save(Consumer<FinishedRecipe> finishedRecipeConsumer, ResourceLocation recipeId) {
        // The check runs before save adds its own has_the_recipe criterion, so the caller's
        // criteria alone must be non-empty. Otherwise save throws IllegalStateException and
        // nothing reaches the consumer.
        this.ensureObtainable(recipeId);
        // The advancement gets recipes/root as parent, a criterion met once the recipe is known,
        // the recipe as reward, and OR requirements so that any single criterion unlocks it.
        this.advancementBuilder.parent(new ResourceLocation("recipes/root")).addCriterion("has_the_recipe", CriteriaHelper.hasRecipe(recipeId)).rewards(AdvancementRewards.Builder.withRecipe(recipeId)).requirements(RequirementsStrategy.OR);
        // The advancement ID keeps the recipe's namespace and nests the path under recipes and the
        // result block's folder name. For example, recipe ns:foo with folder tools gives
        // ns:recipes/tools/foo.
        finishedRecipeConsumer.accept(new SmithingRecipeBuilder.SmithingResult(recipeId, this.type, this.base, this.addition, this.result, this.advancementBuilder, new ResourceLocation(recipeId.getNamespace(), "recipes/" + this.result.getBlock().getRecipeFolderName() + "/" + recipeId.getPath())));
    }

    private void ensureObtainable(ResourceLocation recipeId) {
        if (this.advancementBuilder.getCriteria().isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + recipeId);
        }
    }

    public static class SmithingResult implements FinishedRecipe {
        private final ResourceLocation recipeId;
        private final Ingredient base;
        private final Ingredient addition;
        private final Item result;
        private final Advancement.AdvancementBuilder advancement;
        private final ResourceLocation advancementId;
        private final RecipeCategory<?> type;

        public SmithingResult(ResourceLocation recipeId, RecipeCategory<?> type, Ingredient base, Ingredient addition, Item result, Advancement.AdvancementBuilder advancement, ResourceLocation advancementId) {
            this.recipeId = recipeId;
            this.type = type;
            this.base = base;
            this.addition = addition;
            this.result = result;
            this.advancement = advancement;
            this.advancementId = advancementId;
        }

        @Override
        public void writeRecipeData(JsonObject object) {
            object.add("base", this.base.toJson());
            object.add("addition", this.addition.toJson());
            JsonObject jsonObject = new JsonObject();
            // The result is written as an object holding only the item's registry key, with no
            // count field.
            jsonObject.addProperty("item", Registries.ITEMS.getKey(this.result).toString());
            object.add("result", jsonObject);
        }

        @Override
        public ResourceLocation getId() {
            return this.recipeId;
        }

        @Override
        public RecipeCategory<?> getType() {
            return this.type;
        }

        @Override
        @Nullable
        public JsonObject serializeAdvancement() {
            // Serializes the builder at call time, so it includes every criterion added up to
            // then.
            return this.advancement.serializeToJson();
        }

        @Override
        @Nullable
        public ResourceLocation getAdvancementId() {
            return this.advancementId;
        }
    }
}
