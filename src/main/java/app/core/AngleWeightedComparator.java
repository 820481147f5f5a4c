/*
 * Orders chunk positions by a score that multiplies squared distance from a fixed origin by a
 * weight and the squared angular gap to a target angle, so lower scores sort first.
 */
package app.core;

import java.util.Comparator;

public class AngleWeightedComparator implements Comparator<ChunkPos> {
   private final int originX;
   private final int originZ;
   private final double targetAngle;
   private final double angleWeight;

   public AngleWeightedComparator(int x, int z, double targetAngle, double angleWeight) {
      this.originX = x;
      this.originZ = z;
      this.targetAngle = targetAngle;
      // The weight is 1 - clamp(|w| / (π/2), 0, 1): w = π/4 gives 0.5, and any |w| ≥ π/2 gives 0,
      // which makes every score 0.
      this.angleWeight = 1.0D - MathHelper.clamp(Math.abs(angleWeight) / (Math.PI / 2), 0.0D, 1.0D);
   }

   @Override
   public int compare(ChunkPos chunkPos, ChunkPos chunkPos2) {
      return this.score(chunkPos) - this.score(chunkPos2);
   }

   private int score(ChunkPos chunkPos) {
      int i = chunkPos.x - this.originX;
      int j = chunkPos.z - this.originZ;
      int k = i * i + j * j;
      // atan2 lies in [-π, π], so the raw gap can reach 2π; folding it keeps it in [0, π], e.g.
      // 3π/2 becomes π/2.
      double d = Math.abs(MathHelper.atan2((double)j, (double)i) - this.targetAngle);
      if (d > Math.PI) {
         d = Math.PI * 2 - d;
      }

      // A position at the origin has k = 0 and scores 0 whatever its angle.
      return (int)((double)k * 1000.0D * this.angleWeight * d * d);
   }
}
