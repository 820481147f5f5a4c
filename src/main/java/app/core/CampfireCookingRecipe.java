/*
 * Ties the shared cooking-recipe base to the campfire recipe type, with a campfire item stack as
 * the display default and the campfire serializer category as the codec.
 */
package app.core;

public class CampfireCookingRecipe extends AbstractRecipe {
   public CampfireCookingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
      super(RecipeType.CAMPFIRE_COOKING, id, group, ingredient, result, experience, cookingTime);
   }

   @Override
   public ItemStack getDefaultValue() {
      return new ItemStack(Blocks.campfire);
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.CAMPFIRE_COOKING_RECIPE;
   }
}
