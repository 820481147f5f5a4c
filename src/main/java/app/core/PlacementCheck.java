package app.core;

import javax.annotation.Nullable;

public interface PlacementCheck
{
    boolean setBlockWithUpdates(BlockPos pos, CachedBlockState state, int flags, int recursionLeft);

    boolean removeBlock(BlockPos pos, boolean isMoving);

    /**
     * Goes through destroyBlock with a null entity, ending in the four-argument destroyBlock with depth 512.
     */
    default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    default boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity2 entity) { return destroyBlock(pos, dropBlock, entity, 512); }

    boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity2 entity, int recursionLeft);

    /**
     * By default the entity is not added.
     */
    default boolean addFreshEntity(Entity2 entity) {
        return false;
    }
}
