/*
 * Chest block built on the trapped-chest block entity type that creates a BlockNeighborUpdater
 * entity and counts opens under the trapped-chest stat. It lets skylight through and emits a
 * redstone signal equal to the open count clamped to 0–15.
 */
package app.core;

public class GrowingBlock2 extends ChestBlock {
   public GrowingBlock2(BlockProperties3.Properties2 properties) {
      super(properties, () -> {
         return BlockEntityType.TRAPPED_CHEST;
      });
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new BlockNeighborUpdater(pos, state);
   }

   @Override
   protected Stat<ResourceLocation> getOpenChestStat() {
      return Stats.CUSTOM.get(Stats.TRIGGER_TRAPPED_CHEST);
   }

   @Override
   public boolean propagatesSkylightDown(CachedBlockState state) {
      return true;
   }

   @Override
   public int getSignal(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction directionIn) {
      return MathHelper.clamp(ChestBlockEntity.getOpenCount(level, pos), 0, 15);
   }

   @Override
   public int getDirectSignal(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction directionIn) {
      // A strong signal is given only on the UP direction; other sides get 0.
      return directionIn == Direction.UP ? this.getSignal(state, level, pos, directionIn) : 0;
   }
}
