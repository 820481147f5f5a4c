/*
 * AI goal that moves the mob's swell value to 1 while the target is close and visible, and to -1
 * otherwise. It claims the MOVE flag and stops navigation on start. The target captured at start
 * is kept until stop clears it.
 */
package app.core;

import java.util.EnumSet;

import javax.annotation.Nullable;

public class ApproachTargetGoal extends Goal {
   private final Creeper2 mob;
   @Nullable
   private LivingEntity target;

   public ApproachTargetGoal(Creeper2 mob) {
      this.mob = mob;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      LivingEntity angerTarget = this.mob.getAngerTarget();
      // Runs when the swell is already positive or the anger target is within a squared-distance
      // limit. That limit is the double whose bits are thresholdKeyA XORed with the constant, read
      // on each call.
      return this.mob.getSwellValue() > 0 || angerTarget != null && this.mob.distanceToSqr((Entity2)angerTarget) < Double.longBitsToDouble(ApproachTargetGoal.thresholdKeyA ^ 0x6a092ceff74f3362L);
   }

   @Override
   public void start() {
      this.mob.getNavigation().stop();
      this.target = this.mob.getAngerTarget();
   }

   @Override
   public void stop() {
      this.target = null;
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return true;
   }

   @Override
   public void tick() {
      if (this.target == null) {
         this.mob.setSwellValue(-1);
      } else if (this.mob.distanceToSqr((Entity2)this.target) > Double.longBitsToDouble(ApproachTargetGoal.thresholdKeyB ^ 0x90ddda2e11fc759dL)) {
         this.mob.setSwellValue(-1);
      } else if (!this.mob.getSensing().hasLineOfSight(this.target)) {
         this.mob.setSwellValue(-1);
      } else {
         this.mob.setSwellValue(1);
      }

   }

    public static volatile long thresholdKeyA = 3038571782749500258L;

    public static volatile long thresholdKeyB = -3416725588373899875L;
}
