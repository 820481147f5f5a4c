// Stand-in for the base game's blast furnace block entity (host class, not rebuilt): a furnace of the blast furnace type that smelts blasting recipes.
package app.core;

public class BlastFurnaceBlockEntity extends AbstractFurnace {
   public BlastFurnaceBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.BLAST_FURNACE, pos, state, RecipeType.BLASTING);
   }

   @Override
   protected Component getTitle() {
      return new TranslatableText("container.blast_furnace");
   }

   @Override
   protected AbstractContainerMenu createMenu(int id, PlayerInventory inventory) {
      return new BlastFurnaceRecipe(id, inventory, this, this.dataSlots);
   }
}
