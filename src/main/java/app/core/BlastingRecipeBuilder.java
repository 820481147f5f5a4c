/*
 * A blasting-type recipe: the constructor hands every field to the base with the blasting type
 * fixed, and the overrides give the blast furnace as icon and the blasting category.
 */
package app.core;

public class BlastingRecipeBuilder extends AbstractRecipe {
    public BlastingRecipeBuilder(ResourceLocation location, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.BLASTING, location, group, ingredient, result, experience, cookingTime);
    }

    @Override
    public ItemStack getDefaultValue() {
        return new ItemStack(Blocks.blastFurnace);
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.BLASTING_RECIPE;
    }
}
