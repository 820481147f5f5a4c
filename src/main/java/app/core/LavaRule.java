package app.core;

/**
 * Lava cauldron with a fixed content height, always full, and a flow distance of 3 at every
 * position.
 */
public class LavaRule extends AbstractFluid {
   public static volatile long heightFactor = -3582901374726440525L;

   public LavaRule(BlockProperties3.Properties2 builder) {
      super(builder, Fluids.LAVA);
   }

   @Override
   protected double getContentHeight(CachedBlockState state) {
      // The content height is a masked constant decoded on each call.
      return Double.longBitsToDouble(heightFactor ^ 0xf1a8fa2ec62bf9b3L);
   }

   @Override
   public boolean isFull(CachedBlockState state) {
      return true;
   }

   @Override
   public void onEntityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
      // Sets entities on fire only when isAffected accepts the state, position and entity.
      if (isAffected(state, pos, entity)) {
         entity.setOnFireFromLava();
      }

   }

   @Override
   public int getFlowDistance(CachedBlockState state, Level level, BlockPos pos) {
      return 3;
   }
}
