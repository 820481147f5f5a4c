package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BlockEntitySaveMendsTest {
   @Test
   void aSavedStructureBlockLoadsBackItsMode() {
      BlockPos pos = new BlockPos(4, 64, -2);
      // A new structure block takes its mode (LOAD) from the block's default state.
      CachedBlockState state = new StructureBlock(BlockProperties3.Properties2.of(Dimension3.SOLID, MapColors.NONE)).defaultBlockState();
      NbtCompound tag = new StructureBlock2(pos, state).saveFull();

      StructureBlock2 loaded = new StructureBlock2(pos, state);
      loaded.load(tag);
      assertEquals(StructureMode.LOAD, loaded.getMode());
   }
}
