// Stand-in for the base game's furnace block entity (host class, not rebuilt; ParticleBlock is the furnace block and BlockEntityType.PARTICLE its type): a furnace that smelts smelting recipes.
package app.core;

public class ParticleBlockEntity extends AbstractFurnace {
   public ParticleBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.PARTICLE, pos, state, RecipeType.SMELTING);
   }

   @Override
   protected Component getTitle() {
      return new TranslatableText("container.furnace");
   }

   @Override
   protected AbstractContainerMenu createMenu(int id, PlayerInventory inventory) {
      return new FurnaceMenu(id, inventory, this, this.dataSlots);
   }
}
