/*
 * Static yes-or-no checks on a mob and a block position, each reading a single condition from the
 * mob, its level or a path navigator.
 */
package app.core;

public class BlockPredicates {
   public static boolean hasBlockEntity(MobEntity entity) {
      return entity.getNavigation() instanceof GroundNavigator;
    }

   public static boolean isOnGroundAt(AbstractAttackingMob entity, int pfr) {
      // True only when a home radius is set and the mob lies strictly closer to home than radius
      // plus pfr plus one; for example, radius 8 and pfr 2 give a limit of 11.0.
      return entity.hasHomeRadius() && entity.getHomePosition()
            .closerThan(entity.blockPosition(), entity.getHomeRadius() + pfr + 1.0D);
    }

   public static boolean isOutOfBounds(BlockPos pos, AbstractAttackingMob entity) {
      // Both comparisons are strict, so the bottom and top Y values themselves count as in bounds.
      return pos.getY() < entity.level.getBottomY() || pos.getY() > entity.level.getTopY();
    }
   
   public static boolean isInvalidTarget(boolean penalty, AbstractAttackingMob entity, BlockPos pos) {
      return penalty && !entity.moveToBed(pos);
    }
   
   public static boolean isNotAllowed(PathNavigator navigator, BlockPos pos) {
      return !navigator.isPassableAt(pos);
   }

   public static boolean isInFluid(AbstractAttackingMob entity, BlockPos pos) {
      return entity.level.getFluidState(pos).is(FluidTags.WATER);
   }

   public static boolean isLit(AbstractAttackingMob entity, BlockPos pos) {
      // Any nonzero penalty, including a negative one, counts as lit; only a penalty of exactly
      // zero gives false.
      return entity.getPathfindingPenalty(WalkNodeEvaluator.getTileTypeOf(entity.level,
            pos.toVec3i())) != 0.0F;
   }

   public static boolean isSolidAt(AbstractAttackingMob entity, BlockPos pos) {
      return entity.level.getBlockState(pos).getMaterial().isSolid();
   }
}
