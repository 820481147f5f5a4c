// Stand-in for the base game's berry-bearing vine interface (host class, not rebuilt): the berries flag and picking the berries.
package app.core;

public interface BerryBearing {
    BooleanProperty BERRIES = BlockStateProperties.BERRIES;
    /** The vine's outline: a column one pixel in from each side. */
    VoxelShape SHAPE = Block2.createShape(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    /** Clears the berries flag when set (dropping nothing). */
    static InteractionResult harvestBerries(CachedBlockState state, Level level, BlockPos pos) {
        if (state.getValue(BERRIES)) {
            level.setBlock(pos, state.setValue(BERRIES, Boolean.FALSE), 2);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
