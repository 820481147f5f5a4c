/*
 * A trapped chest block entity that, after normal chest handling, updates neighbors at its own
 * position and the one below whenever blockEvent gets differing counts.
 */
package app.core;

public class BlockNeighborUpdater extends ChestBlockEntity {
   public BlockNeighborUpdater(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.TRAPPED_CHEST, pos, state);
   }

   @Override
   protected void blockEvent(Level level, BlockPos pos, CachedBlockState state, int oldCount, int newCount) {
      super.blockEvent(level, pos, state, oldCount, newCount);
      // Equal counts mean nothing changed, so no neighbor update is sent.
      if (oldCount != newCount) {
         Block2 block = state.getBlock();
         level.updateNeighborsAt(pos, block);
         level.updateNeighborsAt(pos.below(), block);
      }
   }
}
