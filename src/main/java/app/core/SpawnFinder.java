/*
 * Picks a target position for an AbstractAttackingMob by random sampling. findSpawnVector hands
 * PosSampler.findBest a supplier that calls findSpawnPos. findSpawnPos samples around x, y, z
 * within dx, dy, dz and returns null whenever a sampling step or check fails.
 */
package app.core;

import javax.annotation.Nullable;

public class SpawnFinder {
   @Nullable
   public static Vec32 findSpawnVector(AbstractAttackingMob mob, int x, int y, int z, double dx, double dy, double dz) {
      // Computed once here, so every candidate the supplier produces is judged with the same flag.
      boolean flag = BlockPredicates.isOnGroundAt(mob, x);
      return PosSampler.findBest(mob, () -> {
         return findSpawnPos(mob, x, y, z, dx, dy, dz, flag);
      });
   }

   @Nullable
   public static BlockPos findSpawnPos(AbstractAttackingMob mob, int x, int y, int z, double dx, double dy, double dz, boolean onGround) {
      BlockPos blockpos = PosSampler.randomPosAround(mob.getRandomSource(), x, y, z, dx, dy, dz);
      if (blockpos == null) {
         return null;
      } else {
         blockpos = PosSampler.jitterPosition(mob, x, mob.getRandomSource(), blockpos);
         if (!BlockPredicates.isOutOfBounds(blockpos, mob) && !BlockPredicates.isInvalidTarget(onGround, mob, blockpos)) {
            // The candidate is replaced by what findFirstMatching returns for the isSolidAt
            // predicate, bounded by the level height, and only that final position goes through
            // the lit check.
            blockpos = PosSampler.findFirstMatching(blockpos, mob.level.getHeight(), (pos) -> {
               return BlockPredicates.isSolidAt(mob, pos);
            });
            return BlockPredicates.isLit(mob, blockpos) ? null : blockpos;
         } else {
            return null;
         }
      }
   }
}
