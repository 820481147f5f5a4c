// Stand-in for the base game's block-with-block-entity interface (host class, not rebuilt): makes the block entity for a position, and its ticker (none by default).
package app.core;

import javax.annotation.Nullable;

public interface EntityBlock {
    /** The block entity for the position; none by default. */
    @Nullable
    default BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return null;
    }

    @Nullable
    default <T extends BlockEntityBase> BlockEntityConsumer<T> getBlockEntityConsumer(Level level, CachedBlockState state, BlockEntityType<T> type) {
        return this.getTicker(level, state, type);
    }

    /** The ticker under the name the blocks override (Block2.getTicker); none by default. */
    @Nullable
    default <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
        return null;
    }

    /** The block entity's ticker; none by default. */
    @Nullable
    default <T extends BlockEntityBase> SpawnRule getTicker(Level level, T blockEntity) {
        return null;
    }
}
