/*
 * Sums inverse-distance contributions from weighted positions. add records sources with a nonzero
 * strength. total adds strength/distance for each source relative to a query position, then scales
 * the sum by a factor.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public class ForceAccumulator {
   private final List<WeightedSource> entries = Lists.newArrayList();

   public void add(BlockPos blockPos, double d) {
      // Zero-strength sources would add nothing, so they are not stored.
      if (d != 0.0D) {
         this.entries.add(new WeightedSource(blockPos, d));
      }

   }

   public double total(BlockPos blockPos, double d) {
      // Returning early keeps a factor of zero from multiplying an infinite sum into NaN.
      if (d == 0.0D) {
         return 0.0D;
      } else {
         double e = 0.0D;

         for (WeightedSource entry : this.entries) {
            e += entry.weight(blockPos);
         }

         return e * d;
      }
   }

   static class WeightedSource {
      private final BlockPos pos;
      private final double strength;

      public WeightedSource(BlockPos blockPos, double d) {
         this.pos = blockPos;
         this.strength = d;
      }

      public double weight(BlockPos blockPos) {
         double d = this.pos.distanceSqr(blockPos);
         // At the source's own position the weight is infinite. Otherwise it is strength over
         // distance: strength 2 at squared distance 16 gives 2/4 = 0.5.
         return d == 0.0D ? Double.POSITIVE_INFINITY : this.strength / Math.sqrt(d);
      }
   }
}
