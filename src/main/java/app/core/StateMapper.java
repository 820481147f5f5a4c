/*
 * Maps a block state at a position in a world to a SidedInventory.
 */
package app.core;

public interface StateMapper {
    SidedInventory getShape(CachedBlockState block, WorldAccess reader, BlockPos pos);
}
