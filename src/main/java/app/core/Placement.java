/*
 * Records marked block positions in one chunk column as bits. Each bit index holds x and z in four
 * bits each, with y counted from minY above them. A filter, false by default, can report positions
 * that have no bit set. toLongArray and the long[] constructor carry the bits over unchanged.
 */
package app.core;

import java.util.BitSet;
import java.util.stream.Stream;

public class Placement {
   private final int minY;
   private final BitSet blocks;
   private Placement.PositionPredicate filter = (x, y, z) -> {
      return false;
   };

   public Placement(int height, int minY) {
      this.minY = minY;
      this.blocks = new BitSet(256 * height);
   }

   public void setFilter(Placement.PositionPredicate filter) {
      this.filter = filter;
   }

   public Placement(long[] data, int minY) {
      this.minY = minY;
      this.blocks = BitSet.valueOf(data);
   }

   private int packIndex(int x, int y, int z) {
      // Example: x=3, z=2, y=minY+1 gives 3 | 32 | 256 = 291. x and z are masked to 0–15, but y
      // must be at least minY, since a lower y gives a negative index, which BitSet rejects.
      return x & 15 | (z & 15) << 4 | y - this.minY << 8;
   }

   public void set(int x, int y, int z) {
      this.blocks.set(this.packIndex(x, y, z));
   }

   public boolean contains(int x, int y, int z) {
      // The filter is checked before the bits, so a position it accepts counts even when its bit
      // is clear.
      return this.filter.test(x, y, z) || this.blocks.get(this.packIndex(x, y, z));
   }

   public Stream<BlockPos> getPositions(ChunkPos chunkPos) {
      return this.blocks.stream().mapToObj((index) -> {
         // Reverses packIndex: bits 0–3 give x, bits 4–7 give z, and the higher bits plus minY
         // give y.
         return chunkPos.getBlockAt(index & 15, (index >> 8) + this.minY, index >> 4 & 15);
      });
   }

   public long[] toLongArray() {
      return this.blocks.toLongArray();
   }

   public interface PositionPredicate {
      boolean test(int x, int y, int z);
   }
}
