/*
 * A recipe of the SMOKING type that shows a smoker as its default stack and reports SMOKING_RECIPE
 * as its codec. Every other field passes unchanged to AbstractRecipe.
 */
package app.core;

public class SmokingRecipe
extends AbstractRecipe {
   public SmokingRecipe(ResourceLocation id, String group, Ingredient input, ItemStack output, float experience, int cookTime) {
      super(RecipeType.SMOKING, id, group, input, output, experience, cookTime);
   }

   @Override
   public ItemStack getDefaultValue() {
      return new ItemStack(Blocks.smoker);
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.SMOKING_RECIPE;
   }
}
