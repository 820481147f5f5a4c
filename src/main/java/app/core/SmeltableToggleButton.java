/*
 * A recipe-book tab labelled by the smeltable toggle key, whose filtered items are the keys of
 * AbstractFurnace.getFuelTimes().
 */
package app.core;

import java.util.Set;

public class SmeltableToggleButton extends RecipeBookTab {
   private static final Component smeltableLabel = new TranslatableText("gui.recipebook.toggleRecipes.smeltable");

   @Override
   protected Component getToggleLabel() {
      return smeltableLabel;
   }

   @Override
   protected Set<Item> getFilteredRecipes() {
      return AbstractFurnace.getFuelTimes().keySet();
   }
}
