/*
 * Smooths a vector field sampled on an integer grid. For a point, it weights the 6×6×6 cells
 * around it with a separable kernel taken from a seven-entry table and returns the weighted
 * average. Callers supply the grid through GridSampler.
 */
package app.core;

public class TricubicSampler {
   private static final int splineOrder = 2;
   private static final int kernelSize = 6;
   private static final double[] weights;
   public static volatile long seedPrimary;
   public static volatile long seedSecondary = -6699664275933335953L;

   static {
      seedPrimary = -6697412476119650705L;
      // The table is symmetric (0, 1, a, b, a, 1, 0), with a taken from seedPrimary and b from
      // seedSecondary. It is built once here, so later writes to the seeds leave it unchanged.
      weights = new double[]{0.0D, 1.0D, Double.longBitsToDouble(seedPrimary ^ 0xE31E02D65E9E6E6FL), Double.longBitsToDouble(seedSecondary ^ 0xE31E02D65E9E6E6FL), Double.longBitsToDouble(seedPrimary ^ 0xE31E02D65E9E6E6FL), 1.0D, 0.0D};
   }

   private TricubicSampler() {
   }

   public static Vec32 interpolate(Vec32 v, GridSampler gridSampler) {
      int flX = MathHelper.floor(v.getX());
      int flY = MathHelper.floor(v.getY());
      int flZ = MathHelper.floor(v.getZ());
      double dX = v.getX() - flX;
      double dY = v.getY() - flY;
      double dZ = v.getZ() - flZ;
      double sum = 0.0D;
      Vec32 s = Vec32.ZERO;

      for(int x = 0; x < 6; ++x) {
         double wX = MathHelper.lerp(dX, weights[x + 1], weights[x]);
         // For x = 3.25, flX is 3 and dX is 0.25, so cells 1 to 6 are read. For -0.5, floor gives
         // -1, so cells -3 to 2 are read.
         int fX = flX - 2 + x;

         for(int y = 0; y < 6; ++y) {
            double wY = MathHelper.lerp(dY, weights[y + 1], weights[y]);
            int fY = flY - 2 + y;

            for(int z = 0; z < 6; ++z) {
               double wZ = MathHelper.lerp(dZ, weights[z + 1], weights[z]);
               int fZ = flZ - 2 + z;
               double w = wX * wY * wZ;
               sum += w;
               s = s.addVec(gridSampler.valueAt(fX, fY, fZ).scale(w));
            }
         }
      }

      // Dividing by the summed weights normalizes the result, so the table need not sum to one.
      return s.scale(1.0D / sum);
   }

   @FunctionalInterface
   public interface GridSampler {
      Vec32 valueAt(int x, int y, int z);
   }
}
