/*
 * Smelting recipe that passes RecipeType.SMELTING and its fields to AbstractRecipe, returns a
 * furnace stack as its default value and reports SMELTING_RECIPE as its codec.
 */
package app.core;

public class SmeltingRecipe extends AbstractRecipe {
    public SmeltingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack item, float experience, int cookingTime) {
        super(RecipeType.SMELTING, id, group, ingredient, item, experience, cookingTime);
    }

    @Override
    public ItemStack getDefaultValue() {
        return new ItemStack(Blocks.furnace);
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.SMELTING_RECIPE;
    }
}
