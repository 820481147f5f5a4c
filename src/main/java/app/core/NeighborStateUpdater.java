package app.core;

import javax.annotation.Nullable;

public abstract class NeighborStateUpdater {
   @Nullable
   public abstract LootTable.StateSnapshot getStateForNeighborUpdate(WorldReader world, BlockPos pos, BlockPos neighborPos, LootTable.StateSnapshot neighborState, LootTable.StateSnapshot state, SettingsBuilder settings);

   protected abstract LootItemFunctionType<?> getType();
}
