// Stand-in for the base game's blast furnace menu (host class, not rebuilt): a furnace menu fixed to the blast furnace type, blasting recipes and blast furnace book category.
package app.core;

public class BlastFurnaceMenu extends AbstractFurnaceMenu {
   public BlastFurnaceMenu(int containerId, PlayerInventory inventory) {
      super(MenuType.BLAST_FURNACE, RecipeType.BLASTING, RecipeBookCategory.BLAST_FURNACE, containerId, inventory);
   }

   public BlastFurnaceMenu(int containerId, PlayerInventory inventory, Container container, IntStorage data) {
      super(MenuType.BLAST_FURNACE, RecipeType.BLASTING, RecipeBookCategory.BLAST_FURNACE, containerId, inventory, container, data);
   }
}
