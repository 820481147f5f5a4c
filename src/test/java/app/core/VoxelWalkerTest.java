package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class VoxelWalkerTest {
   @Test
   void walksEveryColumnOfTheShearedBox() {
      // x from 0 to 2 included, y and z ranges of two blocks each: 3 * 2 * 2 positions.
      VoxelWalker walker = new VoxelWalker(new BlockPos(0, 0, 0), new BlockPos(2, 2, 2), 1.0D, 0.0D);
      int count = 0;
      BlockPos last = null;
      while (walker.hasNext()) {
         last = walker.next();
         ++count;
      }
      assertEquals(12, count);
      // The last column is shifted up by yStep * 2.
      assertEquals(2, last.getX());
      assertEquals(3, last.getY());
      assertEquals(1, last.getZ());
      assertFalse(walker.hasNext());
   }
}
