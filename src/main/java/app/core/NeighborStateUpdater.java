/*
 * Abstract hook that takes the world, two positions, two StructureTemplate.BlockInfo values and
 * settings and returns a replacement block info or null; subclasses also supply a
 * LootItemFunctionType.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class NeighborStateUpdater {
   @Nullable
   public abstract StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader world, BlockPos pos, BlockPos neighborPos, StructureTemplate.BlockInfo neighborState, StructureTemplate.BlockInfo state, SettingsBuilder settings);

   protected abstract LootItemFunctionType<?> createBlockEntity();
}
