/*
 * Builds a furnace menu by fixing the menu type, the smelting recipe type and the furnace
 * recipe-book category, and passes the other arguments to the shared furnace menu base.
 */
package app.core;

public class FurnaceMenu extends AbstractFurnaceMenu {
   public FurnaceMenu(int containerId, PlayerInventory inventory) {
      super(MenuType.FURNACE, RecipeType.SMELTING, RecipeBookCategory.FURNACE, containerId, inventory);
   }

   public FurnaceMenu(int containerId, PlayerInventory inventory, Container container, IntStorage data) {
      super(MenuType.FURNACE, RecipeType.SMELTING, RecipeBookCategory.FURNACE, containerId, inventory, container, data);
   }
}
