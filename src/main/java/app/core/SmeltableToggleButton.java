package app.core;

import java.util.Set;

/**
 * Recipe-book toggle whose items are the keys of the furnace fuel-time map.
 */
public class SmeltableToggleButton extends RecipeToggleButton {
   private static final Component smeltableLabel = new TranslatableText("gui.recipebook.toggleRecipes.smeltable");

   @Override
   protected Component getLabel() {
      return smeltableLabel;
   }

   @Override
   protected Set<Item> getItems() {
      return AbstractFurnace.getFuelTimes().keySet();
   }
}
