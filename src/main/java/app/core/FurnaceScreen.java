/*
 * Furnace screen that hands its menu, a SmeltableToggleButton and the furnace GUI texture to the
 * recipe book screen base.
 */
package app.core;

public class FurnaceScreen extends RecipeBookScreen<FurnaceMenu> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/furnace.png");

   public FurnaceScreen(FurnaceMenu menu, PlayerInventory inventory, Component title) {
      super(menu, new SmeltableToggleButton(), inventory, title, TEXTURE);
   }

}
