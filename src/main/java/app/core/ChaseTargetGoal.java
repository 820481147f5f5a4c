/*
 * A movement goal for an AbstractTrader that claims the MOVE and JUMP flags while its owner player
 * has a non-null containerMenu nearby. canUse admits the goal only for a living, dry, grounded,
 * non-blocking mob within a squared-distance limit of its owner; start halts navigation, and stop
 * clears the owner, so canUse stays false until an owner is set again.
 */
package app.core;

import java.util.EnumSet;

public class ChaseTargetGoal extends Goal {
   private final AbstractTrader mob;

   public ChaseTargetGoal(AbstractTrader mob) {
      this.mob = mob;
      this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (!this.mob.isAlive()) {
         return false;
      } else if (this.mob.isInWater()) {
         return false;
      } else if (!this.mob.isOnGround()) {
         return false;
      } else if (Entity2.isBlocking(this.mob)) {
         return false;
      } else {
         PlayerEntity livingentity = this.mob.getOwner();
         if (livingentity == null) {
            return false;
         } else if (this.mob.distanceToSqr((Entity2) livingentity) > Double.longBitsToDouble(KEY ^ 0x36c8c5bd5fb263c9L)) {
            return false;
         } else {
            return livingentity.containerMenu != null;
         }
      }
   }

   @Override
   public void start() {
      this.mob.getNavigation().stop();
   }

   @Override
   public void stop() {
      this.mob.setOwner((PlayerEntity) null);
   }

   public static volatile long KEY = 8572819307844756425L;
}
