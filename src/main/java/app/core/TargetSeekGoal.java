/*
 * Makes a mob wander toward the closest node that findClosestNode finds within a distance of 2
 * sections, but only while the mob is outside a village. findPosition asks PathFinder for a spot
 * toward that node's center, with range 10, 7 steps and a half-pi angle. It returns null when
 * findClosestNode hands back the very section object it was given.
 */
package app.core;

import javax.annotation.Nullable;

public class TargetSeekGoal extends RandomStrollGoal {
   private static final int pathRange = 10;
   private static final int pathSteps = 7;
   public static volatile long seedB;

   public TargetSeekGoal(AbstractAttackingMob mob, double speed, boolean largeRange) {
      super(mob, speed, 10, largeRange);
   }

   @Override
   public boolean canUse() {
      return !((ServerLevel)this.mob.level).isVillage(this.mob.blockPosition()) && super.canUse();
   }

   @Override
   @Nullable
   protected Vec32 findPosition() {
      ServerLevel serverlevel = (ServerLevel)this.mob.level;
      SectionPos sectionpos = SectionPos.of(this.mob.blockPosition());
      SectionPos nearest = EntityUtil.findClosestNode(serverlevel, sectionpos, 2);
      return nearest != sectionpos ? PathFinder.getPosTowards(this.mob, 10, 7, Vec32.fromPositionOffsetXZ(nearest.center()), (double)MathHelper.HALF_PI) : null;
   }

   static {
      seedB = -1550085968398103894L;
   }
}
