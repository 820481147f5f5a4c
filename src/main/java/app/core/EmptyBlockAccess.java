/*
 * Provides a singleton WalkPlanner that holds nothing: every position reads as air with an empty
 * fluid and no tile, and both bottom Y and size are zero.
 */
package app.core;

import javax.annotation.Nullable;

public enum EmptyBlockAccess implements WalkPlanner
{
    INSTANCE;

    @Nullable
    @Override
    public BlockEntityBase getTile(BlockPos pos) {
        return null;
    }

    @Override
    public CachedBlockState getStateAt(BlockPos pos) {
        return Blocks.air.defaultBlockState();
    }

    @Override
    public FluidState getAltStateAt(BlockPos pos) {
        return Fluids.EMPTY.defaultFluidState();
    }

    @Override
    public int getBottomY() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }
}
