/*
 * Defines a two-part block that can only exist under water. Placement succeeds only when the
 * position above the target holds water with an amount of exactly 8. The lower half survives only
 * in such water and where the parent check passes. The upper half survives only directly above a
 * lower half of this same block. Every state reports a water source as its fluid, and both
 * canPlaceAt overloads return false.
 */
package app.core;

import javax.annotation.Nullable;

public class DoubleHeightBlock extends TallBlock implements PlacementFilter2 {
   public static final NamedEnumSet<CaseType> halfProperty = TallBlock.HALF;
   protected static final float hitRange = 6.0F;
   /**
    * Collision box spanning 2 to 14 on both horizontal axes and 0 to 16 vertically.
    */
   protected static final VoxelShape shape = Block2.createShape(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);
   public static volatile long seedA = -1566307303543996676L;
   public static volatile long seedB;

   static {
      seedC = -1553922404568727812L;
      seedB = -1552796504661885188L;
   }

   public static volatile long seedC;

   public DoubleHeightBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, CollisionContext context) {
      return shape;
   }

   @Override
   protected boolean isSupportedOn(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      // Magma is rejected explicitly, even when its top face is sturdy.
      return state.isFaceSturdy(world, pos, Direction.UP) && !state.isBlock(Blocks.magmaBlock);
   }

   @Override
   public ItemStack getCloneItemStack(WalkPlanner blockGetter, BlockPos pos, CachedBlockState state) {
      return new ItemStack(Blocks.seagrass);
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The parent decides the basic state first, and a null from it stays null.
      CachedBlockState blockstate = super.getStateForPlacement(context);
      if (blockstate != null) {
         FluidState fluidstate = context.getLevel().getFluidState(context.getBlockPos().above());
         // Only an amount of exactly 8 is accepted, so water with a lower amount above the target
         // makes this method return null.
         if (fluidstate.is(FluidTags.WATER) && fluidstate.getAmount() == 8) {
            return blockstate;
         }
      }

      return null;
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
      // The upper half checks the block below it; the lower half checks its own fluid and the
      // parent's survival rule.
      if (state.getValue(halfProperty) == CaseType.UPPER) {
         CachedBlockState blockstate = reader.getBlockState(pos.below());
         return blockstate.isBlock(this) && blockstate.getValue(halfProperty) == CaseType.LOWER;
      } else {
         FluidState fluidstate = reader.getFluidState(pos);
         return super.canSurvive(state, reader, pos) && fluidstate.is(FluidTags.WATER) && fluidstate.getAmount() == 8;
      }
   }

   @Override
   public FluidState getFluidState(CachedBlockState state) {
      // Returned whatever the state, so both halves report as a water source.
      return Fluids.WATER.getSource(false);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, NatureFeature fluid) {
      return false;
   }

   @Override
   public boolean canPlaceAt(WorldAccess levelAccessor, BlockPos pos, CachedBlockState blockState, FluidState fluidState) {
      return false;
   }
}
