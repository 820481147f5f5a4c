package app.core;

/**
 * A block item that first resets the target position to water if that spot is in water, or to air
 * otherwise, and then places the block through the parent.
 */
public class ToggleStateBlock extends PlaceableBlockItem {
   public ToggleStateBlock(Block2 blockIn, Item.Properties2 builder) {
      super(blockIn, builder);
   }

   @Override
    protected boolean placeBlock(OrientedEntity context, CachedBlockState state) {
      Level world = context.getLevel();
      // A fixed copy of the position is used for both the check and the write.
      BlockPos blockpos = context.getBlockPos().immutable();
      world.setBlock(blockpos, world.isInWater(blockpos) ? Blocks.water.defaultBlockState() : Blocks.air.defaultBlockState(), 27);
      // The reset comes first, so the parent places the block onto a spot that has already been
      // cleared.
      return super.placeBlock(context, state);
   }
}
