// Stand-in for the base game's zero-bit packed storage (every entry is 0) (host class, not rebuilt).
package app.core;

import java.util.Arrays;
import java.util.function.IntConsumer;

public class ZeroBitStorage implements BitStorage {
   private final int size;

   public ZeroBitStorage(int size) {
      this.size = size;
   }

   /**
    * Unlike the game's, checks neither the index range nor that the value is 0.
    */
   public int getAndSet(int index, int value) {
      return 0;
   }

   public void set(int index, int value) {
   }

   public int get(int index) {
      return 0;
   }

   public long[] getRaw() {
      return new long[0];
   }

   public int getSize() {
      return this.size;
   }

   public int getBits() {
      return 0;
   }

   public void forEach(IntConsumer consumer) {
      for (int i = 0; i < this.size; ++i) {
         consumer.accept(0);
      }
   }

   public void unpack(int[] output) {
      Arrays.fill(output, 0, this.size, 0);
   }

   public BitStorage copy() {
      return this;
   }
}
