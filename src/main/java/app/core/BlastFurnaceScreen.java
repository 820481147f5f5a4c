/*
 * Blast furnace screen: the constructor passes its handler, a new BlastableRecipeTab, the player
 * inventory, the title and the blast furnace texture to RecipeBookScreen.
 */
package app.core;

public class BlastFurnaceScreen extends RecipeBookScreen<BlastFurnaceRecipe> {
   private static final ResourceLocation TEXTURE2 = new ResourceLocation("textures/gui/container/blast_furnace.png");

   public BlastFurnaceScreen(BlastFurnaceRecipe abstractFurnaceScreenHandler, PlayerInventory playerInventory, Component text) {
      super(abstractFurnaceScreenHandler, new BlastableRecipeTab(), playerInventory, text, TEXTURE2);
   }
}
