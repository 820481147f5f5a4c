/*
 * Static helpers that scale coordinates by 4 using two-bit shifts.
 */
package app.core;

public class ChunkMath {
   public static final int QUART_SHIFT_BITS = 2;
   public static final int QUART_SIZE = 4;
   public static final int SECTION_SHIFT_BITS = 3;
   private static final int SHIFT_BITS = 2;

   protected ChunkMath() {
   }

   /**
    * Arithmetic shift floors toward negative infinity: 5 gives 1, -1 gives -1.
    */
   public static int toQuart(int value) {
      return value >> SHIFT_BITS;
   }

   public static int fromQuartRemainder(int value) {
      // Parses as value & 3 because minus binds tighter; -1 gives 3.
      return value & QUART_SIZE - 1;
   }

   public static int toBlock(int value) {
      return value << SHIFT_BITS;
   }

   public static int toBlockShifted(int value) {
      return value << SHIFT_BITS;
   }

   public static int fromBlock(int value) {
      return value >> SHIFT_BITS;
   }
}
