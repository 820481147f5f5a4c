/*
 * Gives each block of this type a BannerBlockEntity that is created with the color passed to the
 * constructor. When the block is placed, item-stack data is copied into that entity. Picking the
 * block returns the entity's item form. The color is kept in a final field and passed to every
 * entity that newBlockEntity creates.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class AbstractFeatureBlock extends AbstractContainerBlock {
   private final DyeColor color;

   protected AbstractFeatureBlock(DyeColor colorIn, BlockProperties3.Properties2 blockPropertiesIn) {
      super(blockPropertiesIn);
      this.color = colorIn;
   }

   @Override
   public boolean hasBlockEntity() {
      return true;
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos blockPos, CachedBlockState state) {
      return new BannerBlockEntity(blockPos, state, this.color);
   }

   /**
    * Copies data from the item stack into the block entity at the given position.
    */
   @Override
   public void onBlockExploded(Level worldIn, BlockPos pos, CachedBlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      // On the client the stack data is always loaded, but on the server it is loaded only when
      // the stack has pattern data, so other stacks leave the entity as it was created. If there
      // is no BannerBlockEntity at pos, nothing happens.
      if (worldIn.isClientSide) {
         worldIn.<BannerBlockEntity>findFirst(pos, BlockEntityType.BANNER).ifPresent((feature) -> {
            feature.loadItemData(stack);
         });
      } else if (stack.hasPatternData()) {
         worldIn.<BannerBlockEntity>findFirst(pos, BlockEntityType.BANNER).ifPresent((feature) -> {
            feature.loadItemData(stack);
         });
      }

   }

   @Override
   public ItemStack getPickStack(WalkPlanner worldIn, BlockPos pos, CachedBlockState state) {
      BlockEntityBase tileentity = worldIn.getTile(pos);
      // Falls back to the parent's pick stack when the tile at pos is missing or is of another
      // type.
      return tileentity instanceof BannerBlockEntity ? ((BannerBlockEntity)tileentity).toItemStack() : super.getPickStack(worldIn, pos, state);
   }

   public DyeColor getBlockHolder() {
      return this.color;
   }
}
