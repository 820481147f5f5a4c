// Stand-in for the base game's smoker menu (host class, not rebuilt): a furnace menu fixed to the smoker type, smoking recipes and smoker book category.
package app.core;

public class SmokerMenu extends AbstractFurnaceMenu {
   public SmokerMenu(int containerId, PlayerInventory inventory) {
      super(MenuType.SMOKER, RecipeType.SMOKING, RecipeBookCategory.SMOKER, containerId, inventory);
   }

   public SmokerMenu(int containerId, PlayerInventory inventory, Container container, IntStorage data) {
      super(MenuType.SMOKER, RecipeType.SMOKING, RecipeBookCategory.SMOKER, containerId, inventory, container, data);
   }
}
