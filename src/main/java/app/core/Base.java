/*
 * Keeps a clamped vertical span: min is the higher of the two lower bounds, and max is the lower
 * of the two limits.
 */
package app.core;

public class Base {
   private final int min;
   private final int max;

   public Base(ChunkGenerator context, SectionRange range) {
      this.min = Math.max(range.getBottomY(), context.getMinY());
      this.max = Math.min(range.getSize(), context.getGenDepth());
   }

   public int getMin() {
      return this.min;
   }

   public int getMax() {
      return this.max;
   }
}
