package app.core;

import javax.annotation.Nullable;

public interface PlacementCheck
{
    boolean setBlockWithUpdates(BlockPos center, CachedBlockState state, int radius, int max);

    boolean checkOpen(BlockPos center, boolean autoClose);

    /**
     * Goes through checkOpenWith with a null exclude, ending in checkOpenWithRange with max 512.
     */
    default boolean checkOpenDefault(BlockPos center, boolean autoClose) { return checkOpenWith(center, autoClose, null); }

    default boolean checkOpenWith(BlockPos center, boolean autoClose, @Nullable Entity2 exclude) { return checkOpenWithRange(center, autoClose, exclude, 512); }

    boolean checkOpenWithRange(BlockPos center, boolean autoClose, @Nullable Entity2 exclude, int max);

    /**
     * By default no entity counts as excluded.
     */
    default boolean isExcluded(Entity2 checkIn) {
        return false;
    }
}
