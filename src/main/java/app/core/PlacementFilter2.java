package app.core;

public interface PlacementFilter2 {

    /**
     * Used while planning, where only the feature is known, not a concrete state.
     */
    boolean canPlaceAt(WalkPlanner planner, BlockPos pos, CachedBlockState cachedState, NatureFeature feature);

    /**
     * Used against a live world for one concrete block state.
     */
    boolean canPlaceAt(WorldAccess world, BlockPos pos, CachedBlockState cachedState, FluidState state);

    /** Callers' name for placing the fluid (canPlaceAt with a fluid state). */
    default boolean placeFluid(WorldAccess world, BlockPos pos, CachedBlockState cachedState, FluidState state) { return this.canPlaceAt(world, pos, cachedState, state); }
}
