package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BarrelSaveTest {
   @Test
   void aSavedBarrelLoadsBackItsItems() {
      BlockPos pos = new BlockPos(4, 64, -2);
      BarrelBlockEntity barrel = new BarrelBlockEntity(pos, Blocks.barrel.defaultBlockState());
      barrel.setItem(3, new ItemStack(Items.DIAMOND, 5));

      // The barrel writes its slots through its own save hook (saveAdditional, which createSaveTag calls).
      NbtCompound tag = barrel.saveFull();
      assertTrue(tag.contains("Items"));

      BarrelBlockEntity loaded = new BarrelBlockEntity(pos, Blocks.barrel.defaultBlockState());
      loaded.load(tag);
      assertEquals(Items.DIAMOND, loaded.getItem(3).getItem());
      assertEquals(5, loaded.getItem(3).getCount());
      assertTrue(loaded.getItem(0).isEmpty());
   }
}
