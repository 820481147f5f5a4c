/*
 * Tracks used integer slots in a BitSet and hands out contiguous runs on a first-fit basis.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntCollection;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.BitSet;

public class BitAllocator {
   private final BitSet bits = new BitSet();

   public void markUsed(int start, int length) {
      this.bits.set(start, start + length);
   }

   public void markFree(int start, int length) {
      this.bits.clear(start, start + length);
   }

   /**
    * Scans gaps from slot 0 upward. With slots 0-1 and 4 used, allocate(2) finds the gap 2-3 and
    * returns 2, while allocate(3) skips it and returns 5. The search never fails, and a length of
    * 0 returns the first clear slot without marking anything.
    */
   public int allocate(int length) {
      int i = 0;

      while(true) {
         int j = this.bits.nextClearBit(i);
         int k = this.bits.nextSetBit(j);
         if (k == -1 || k - j >= length) {
            this.markUsed(j, length);
            return j;
         }

         i = k;
      }
   }

   @VisibleForTesting
   public IntSet usedSlots() {
      return this.bits.stream().collect(IntArraySet::new, IntCollection::add, IntCollection::addAll);
   }
}
