/*
 * Picks a random spot for a mob through PosSampler, which draws candidates and keeps the best one.
 * validateSpotAt jitters each candidate and drops it if it is out of bounds, rejected as a target
 * or not allowed by the mob's navigation. validateSpot passes it to PosSampler.findFirstMatching
 * with an isSolidAt test up to the max build height, then drops the result if it is in fluid or
 * lit. The on-ground flag is computed once per call and shared by every sample. A candidate that
 * fails any step comes back as null.
 */
package app.core;

import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

public class SurfaceFinder {
   @Nullable
   public static Vec32 findSafePosition(AbstractAttackingMob attackingMob, int i, int j) {
      // Scores candidates with the mob's own evaluateTarget.
      return findSafePosition(attackingMob, i, j, attackingMob::evaluateTarget);
   }

   @Nullable
   public static Vec32 findSafePosition(AbstractAttackingMob attackingMob, int i, int j, ToDoubleFunction<BlockPos> toDoubleFunction) {
      boolean bl2 = BlockPredicates.isOnGroundAt(attackingMob, i);

      return PosSampler.findBestScored(() -> {
         BlockPos blockPos = validateSpotAt(attackingMob, i, bl2, PosSampler.randomOffset(attackingMob.getRandomSource(), i, j));
         return blockPos == null ? null : validateSpot(attackingMob, blockPos);
      }, toDoubleFunction);
   }

   @Nullable
   public static Vec32 findSafePosition(AbstractAttackingMob attackingMob, int i, int j, Vec32 vec3) {
      // The offset is taken relative to the mob's current coordinates, and sampling happens around
      // that point.
      return findSafePositionFrom(attackingMob, i, j, vec3.add(attackingMob.getX(), attackingMob.getY(), attackingMob.getZ()), BlockPredicates.isOnGroundAt(attackingMob, i));
   }

   @Nullable
   public static Vec32 findSafePositionNear(AbstractAttackingMob attackingMob, int i, int j, Vec32 vec3) {
      return findSafePositionFrom(attackingMob, i, j, attackingMob.position().addVec(vec3), BlockPredicates.isOnGroundAt(attackingMob, i));
   }

   @Nullable
   private static Vec32 findSafePositionFrom(AbstractAttackingMob attackingMob, int i, int j, Vec32 vec3, boolean bl) {
      return PosSampler.findBest(attackingMob, () -> {
         BlockPos blockPos = PosSampler.randomPosAround(attackingMob.getRandomSource(), i, j, 0, vec3.x, vec3.z, Double.longBitsToDouble(packedDoubleKey ^ 0x37A63A147506B422L));
         // A draw that yields no position counts as a failed sample, and the later checks are
         // skipped.
         if (blockPos == null) {
            return null;
         }
         BlockPos blockPos2 = validateSpotAt(attackingMob, i, bl, blockPos);
         return blockPos2 == null ? null : validateSpot(attackingMob, blockPos2);
      });
   }

   @Nullable
   public static BlockPos validateSpot(AbstractAttackingMob attackingMob, BlockPos blockPos) {
      BlockPos blockPos2 = PosSampler.findFirstMatching(blockPos, attackingMob.level.getMaxBuildHeight(), candidate -> BlockPredicates.isSolidAt(attackingMob, candidate));
      return !BlockPredicates.isInFluid(attackingMob, blockPos2) && !BlockPredicates.isLit(attackingMob, blockPos2) ? blockPos2 : null;
   }

   @Nullable
   public static BlockPos validateSpotAt(AbstractAttackingMob attackingMob, int i, boolean bl, BlockPos blockPos) {
      BlockPos blockPos2 = PosSampler.jitterPosition(attackingMob, i, attackingMob.getRandomSource(), blockPos);
      // The checks run in order and stop at the first failure, so later checks only see positions
      // that are in bounds.
      return !BlockPredicates.isOutOfBounds(blockPos2, attackingMob) && !BlockPredicates.isInvalidTarget(bl, attackingMob, blockPos2) && !BlockPredicates.isNotAllowed(attackingMob.getNavigation(), blockPos2) ? blockPos2 : null;
   }

   // XOR-encoded bit pattern of a double constant
   public static volatile long packedDoubleKey;

   static {
      packedDoubleKey = 603231588754830370L;
   }
}
