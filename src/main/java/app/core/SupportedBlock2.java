/*
 * Block that can stand only on soil-tagged blocks or farmland directly below it, and that turns
 * into air on a shape update once that support is gone. Subclasses change the accepted ground by
 * overriding isSupportedOn.
 */
package app.core;

public class SupportedBlock2 extends Block2 {
   protected SupportedBlock2(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   protected boolean isSupportedOn(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return state.is(BlockTags3.SOIL) || state.is(Blocks.farmland);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      // Returning air removes the block when a neighbor change, such as the block below
      // disappearing, leaves it unsupported.
      return !state.canSurvive(world, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, neighborState, world, pos, neighborPos);
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      BlockPos blockpos = pos.below();
      return this.isSupportedOn(world.getBlockState(blockpos), world, blockpos);
   }

   @Override
   public boolean isNotFullCube(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return state.getFluidState().isEmpty();
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      // Air pathfinding may pass through when the block is not opaque; every other case uses the
      // parent's rule.
      return type == EnvironmentType.AIR && !BlockProperties3.isOpaque(this) ? true : super.isPathfindable(state, world, pos, type);
   }
}
