// Stand-in for the base game's furnace recipe book (host class, not rebuilt): a recipe book whose filter button names the furnace's recipes and whose fuel list is given by the subclass.
package app.core;

import java.util.Set;

public abstract class RecipeBookTab extends RecipeBookComponent {
   /** The label of the filter button. */
   protected abstract Component getToggleLabel();

   /** The items the furnace burns as fuel (shown in the ghost fuel slot). */
   protected abstract Set<Item> getFilteredRecipes();

   @Override
   protected Component getFilterButtonText() {
      return this.getToggleLabel();
   }
}
