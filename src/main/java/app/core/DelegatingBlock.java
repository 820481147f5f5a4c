/*
 * A full-cube block that reports an empty fluid state, refuses both forms of fluid placement, and
 * leaves its support check to the block stored in Blocks.kelp.
 */
package app.core;

public class DelegatingBlock extends AbstractBlock implements PlacementFilter2 {
  protected DelegatingBlock(BlockProperties3.Properties2 properties) {
    super(properties, Direction.UP, VoxelShapes.fullCube(), true);
  }

  @Override
  protected CropBlock4 getSupportedSurface() {
    // The cast throws ClassCastException unless Blocks.kelp holds a CropBlock4.
    return (CropBlock4) Blocks.kelp;
  }

  @Override
  public FluidState getShape(CachedBlockState state) {
    return Fluids.EMPTY.getState();
  }

  @Override
  protected boolean isValidSupport(CachedBlockState state) {
    return this.getSupportedSurface().isValidSupport(state);
  }

  @Override
  public boolean canPlaceAt(WalkPlanner planner, BlockPos pos, CachedBlockState state, NatureFeature fluid) {
    // Both overloads return false, whatever the position, state or fluid.
    return false;
  }

  @Override
  public boolean canPlaceAt(WorldAccess level, BlockPos pos, CachedBlockState state, FluidState fluidState) {
    return false;
  }
}
