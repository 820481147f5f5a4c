/*
 * Collects a stonecutter recipe's ingredient, output item, count, group and unlock criteria, then
 * save packs them into a StonecutterResult and hands it to the exporter. The constructor and
 * create fix the ingredient, item, count and category, while addCriterion and group can be chained
 * in any order before save. Save throws unless at least one criterion was added. StonecutterResult
 * turns the stored values into recipe JSON and supplies the unlock advancement's JSON and id.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class StonecutterRecipeBuilder implements RecipeBuilder {
	
	private final Item item;
	private final Ingredient ingredient;
	private final int count;
	
	/**
	 * This builder object gathers the criteria from addCriterion, and save passes the same object
	 * into the result.
	 */
	private final Advancement.AdvancementBuilder advancementBuilder = Advancement.AdvancementBuilder.create();
	@Nullable
	private String group;
	
	private final RecipeCategory<?> category;
	
	public StonecutterRecipeBuilder(RecipeCategory<?> category, Ingredient ingredient, ItemLike item, int count) {
		this.category = category;
		this.item = item.asItem();
		this.ingredient = ingredient;
		this.count = count;
	}
	
	/**
	 * The count defaults to 1 and the category to the stonecutter category.
	 */
	public static StonecutterRecipeBuilder create(Ingredient ingredient, ItemLike item) {
		return new StonecutterRecipeBuilder(RecipeCategory.STONECUTTER, ingredient, item, 1);
	}
	
	public static StonecutterRecipeBuilder create(Ingredient ingredient, ItemLike item, int count) {
		return new StonecutterRecipeBuilder(RecipeCategory.STONECUTTER, ingredient, item, count);
	}
	
	@Override
	public StonecutterRecipeBuilder addCriterion(String name, AdvancementCriterion criterion) {
		this.advancementBuilder.addCriterion(name, criterion);
		return this;
	}
	
	@Override
	public StonecutterRecipeBuilder group(@Nullable String name) {
		this.group = name;
		return this;
	}
	
	@Override
	public Item getResult() {
		return this.item;
	}
	
	@Override
	public void save(Consumer<FinishedRecipe> exporter, ResourceLocation recipeId) {
		// The check has to run before the "has_the_recipe" criterion is added below. Otherwise the
		// criteria set could never be empty, and a recipe with no other unlock criterion would
		// slip through.
		this.checkUnlockable(recipeId);
		// With OR requirements, meeting any one criterion grants the advancement, and its reward
		// unlocks this recipe.
		this.advancementBuilder.parent(new ResourceLocation("recipes/root")).addCriterion("has_the_recipe", CriteriaHelper.criteriaFor(recipeId)).rewards(AdvancementRewards.Builder.withRecipe(recipeId)).requirements(RequirementsStrategy.OR);
		// A null group becomes an empty string, which writeRecipeData then leaves out. With recipe
		// id example:stone_slab and a folder name of building, the advancement id becomes
		// example:recipes/building/stone_slab.
		exporter.accept(new StonecutterRecipeBuilder.StonecutterResult(recipeId, this.category, this.group == null ? "" : this.group, this.ingredient, this.item, this.count, this.advancementBuilder, new ResourceLocation(recipeId.getNamespace(), "recipes/" + this.item.getBlock().getRecipeFolderName() + "/" + recipeId.getPath())));
	}
	
	private void checkUnlockable(ResourceLocation recipeId) {
		if (this.advancementBuilder.getCriteria().isEmpty()) {
			// Reached when save is called before any addCriterion call.
			throw new IllegalStateException("No way of obtaining recipe " + recipeId);
		}
	}
	
	/**
	 * Holds the values passed in by save, writes them as recipe JSON and supplies the
	 * advancement's JSON and id.
	 */
	public static class StonecutterResult implements FinishedRecipe {
		private final ResourceLocation id;
		private final String group;
		private final Ingredient ingredient;
		private final Item result;
		private final int count;
		private final Advancement.AdvancementBuilder advancementBuilder;
		private final ResourceLocation advancementId;
		private final RecipeCategory<?> category;
		
		public StonecutterResult(ResourceLocation id, RecipeCategory<?> category, String group, Ingredient ingredient, Item result, int count, Advancement.AdvancementBuilder advancementBuilder, ResourceLocation advancementId) {
			this.id = id;
			this.category = category;
			this.group = group;
			this.ingredient = ingredient;
			this.result = result;
			this.count = count;
			this.advancementBuilder = advancementBuilder;
			this.advancementId = advancementId;
		}
		
		@Override
		public void writeRecipeData(JsonObject json) {
			// A recipe with no group has no "group" key at all, rather than an empty one.
			if (!this.group.isEmpty()) {
				json.addProperty("group", this.group);
			}
			
			json.add("ingredient", this.ingredient.toJson());
			// The result item is written as its registry key string, and the count is written
			// separately below.
			json.addProperty("result", Registries.ITEM.getKey(this.result).toString());
			json.addProperty("count", this.count);
		}
		
		@Override
		public ResourceLocation getId() {
			return this.id;
		}
		
		@Override
		public RecipeCategory<?> getType() {
			return this.category;
		}
		
		@Override
		@Nullable
		public JsonObject serializeAdvancement() {
			// The builder is only serialized here, so the JSON reflects its criteria at the moment
			// this is called.
			return this.advancementBuilder.serializeToJson();
		}
		
		@Override
		@Nullable
		public ResourceLocation getAdvancementId() {
			return this.advancementId;
		}
	}
	
}
