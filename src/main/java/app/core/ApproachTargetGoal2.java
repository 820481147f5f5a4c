/*
 * Drives a mob toward its anger target in one leap: canUse picks the target and checks its squared
 * distance against a band, navigation state and a random chance, then start sets the mob's
 * velocity once. canContinueToUse keeps the goal active until navigation reports done. Numeric
 * thresholds are held as XOR-encoded long keys filled in by the static initializer and turned back
 * into doubles at each use.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class ApproachTargetGoal2 extends Goal {
   private final MobEntity mob;
   private LivingEntity target;
   private final float speed;
   /**
    * Random per class load; XORing a float's bits with its low 32 bits twice restores the
    * original, which is how the constructor and getSpeed pair up.
    */
   private static final long speedMask;

   public static volatile long minDistanceKey;
   public static volatile long maxDistanceKey;
   public static volatile long lengthThresholdKey;
   public static volatile long horizontalScaleKey;
   public static volatile long motionScaleKey;
   public static volatile long motionScaleSeed;
   public static volatile long horizontalScaleSeed;
   public static volatile long lengthThresholdSeed;
   public static volatile long maxDistanceSeed;
   public static volatile long minDistanceSeed = 3533170797364341069L;

   public ApproachTargetGoal2(MobEntity mob, float speed) {
      this.mob = mob;
      // Stores the speed masked, so read it only through getSpeed.
      this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ speedMask));
      this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (this.mob.isPassenger()) {
         return false;
      } else {
         this.target = this.mob.getAngerTarget();
         if (this.target == null) {
            return false;
         } else {
            double distance = this.mob.distanceToSqr(this.target);
            // The negated comparisons accept squared distances inside the band, bounds included.
            if (!(distance < Double.longBitsToDouble(minDistanceKey ^ 0xea6b9483a5bb53dL)) && !(distance > Double.longBitsToDouble(maxDistanceKey ^ 0xea6b9483a5bb53dL))) {
               if (!this.mob.isNavigationDone()) {
                  return false;
               } else {
                  // Passes with probability 1/reducedTick(5) per check, so the leap is not taken
                  // on every eligible tick.
                  return this.mob.getRandomSource().nextInt(reducedTick(5)) == 0;
               }
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      return !this.mob.isNavigationDone();
   }

   @Override
   public void start() {
      Vec32 motion = this.mob.getDeltaMovement();
      Vec32 direction = new Vec32(this.target.getX() - this.mob.getX(), 0.0, this.target.getZ() - this.mob.getZ());
      if (direction.lengthSquared() > Double.longBitsToDouble(lengthThresholdKey ^ 0xdec956332f5a87c6L)) {
         // Above the length threshold the horizontal offset becomes a fixed-length direction plus
         // a share of the current motion; otherwise the raw offset itself is used as the velocity.
         direction = direction.normalize().scale(Double.longBitsToDouble(horizontalScaleKey ^ 0xdec956332f5a87c6L)).addVec(motion.scale(Double.longBitsToDouble(motionScaleKey ^ 0xdec956332f5a87c6L)));
      }

      // The unmasked speed becomes the vertical velocity.
      this.mob.setDeltaMovement(direction.x, getSpeed(this), direction.z);
   }

   public static float getSpeed(ApproachTargetGoal2 goal) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.speed) ^ speedMask));
   }

   static {
      maxDistanceSeed = 3542177996619082061L;
      lengthThresholdSeed = -6985821243512261378L;
      horizontalScaleSeed = -7012615908036722132L;
      motionScaleSeed = -7008112308409351636L;
      // Each key is its seed XORed with one shared constant; canUse and start XOR again with their
      // own constants before reading the bits as a double.
      motionScaleKey = motionScaleSeed ^ 0x7fbee156d9f4dc70L;
      horizontalScaleKey = horizontalScaleSeed ^ 0x7fbee156d9f4dc70L;
      lengthThresholdKey = lengthThresholdSeed ^ 0x7fbee156d9f4dc70L;
      maxDistanceKey = maxDistanceSeed ^ 0x7fbee156d9f4dc70L;
      minDistanceKey = minDistanceSeed ^ 0x7fbee156d9f4dc70L;
      speedMask = ThreadLocalRandom.current().nextLong();
   }
}
