// Stand-in for the base game's stonecutting recipe (host class, not rebuilt): one ingredient cut into a result stack.
package app.core;

public class StonecutterRecipe extends AbstractRecipe2 {
   public StonecutterRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result) {
      super(RecipeType.STONECUTTING, RecipeCategory.STONECUTTER, id, group, ingredient, result);
   }

   /** Matches when the input slot holds the ingredient. */
   @Override
   public boolean matches(Container container, Level level) {
      return this.ingredient.test(container.getItem(0));
   }
}
