/*
 * Goal that turns a mob's look toward a random horizontal direction for a short time, with the
 * MOVE and LOOK flags set. canUse passes with a probability taken from a keyed constant. start
 * picks an angle and stores its cosine and sine as a unit direction. Each tick lowers the
 * countdown and aims the look control one block along that direction at eye height.
 * canContinueToUse holds while the countdown is not negative. Timer and direction stay masked with
 * a key drawn once per class load, and the static accessors mask and unmask them.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class WanderGoal extends Goal {
   private final MobEntity mob;
   private double dirX;
   private double dirZ;
   // Instance values are stored XOR-masked with KEY_A.
   private int timer = (int) ((long) 0 ^ KEY_A);
   private static final long KEY_A;
   public static volatile long KEY_B;
   public static volatile long KEY_C;
   public static volatile long KEY_D;
   public static volatile long KEY_E = 3442674478808857762L;

   static {
      KEY_D = -437101553733920930L;
      KEY_C = KEY_D ^ 0x336769b98fd47c7eL;
      KEY_B = KEY_E ^ 0x336769b98fd47c7eL;
      KEY_A = ThreadLocalRandom.current().nextLong();
   }

   public WanderGoal(MobEntity mob) {
      this.dirZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ KEY_A);
      this.dirX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ KEY_A);
      this.mob = mob;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
   }

   @Override
   public boolean canUse() {
      return this.mob.getRandom().nextFloat() < Float.intBitsToFloat((int) (KEY_B ^ 0x1ca1bf8b79c3d7d6L));
   }

   @Override
   public boolean canContinueToUse() {
      return getTimer(this) >= 0;
   }

   @Override
   public void start() {
      double angle = Double.longBitsToDouble(KEY_C ^ 0x8a9152313d7b4638L) * this.mob.getRandom().nextDouble();
      setDirX(this, Math.cos(angle));
      setDirZ(this, Math.sin(angle));
      // nextInt(20) yields 0..19, so the countdown starts between 20 and 39.
      setTimer(this, 20 + this.mob.getRandom().nextInt(20));
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return true;
   }

   @Override
   public void tick() {
      // Must go through getTimer and setTimer, because the raw field holds the masked value.
      setTimer(this, getTimer(this) - 1);
      this.mob
         .getLookControl()
         .setLookAt(this.mob.getX() + getDirX(this), this.mob.getEyeY(), this.mob.getZ() + getDirZ(this));
   }

   public static double getDirX(WanderGoal goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.dirX) ^ KEY_A);
   }

   public static void setDirX(WanderGoal goal, double value) {
      goal.dirX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ KEY_A);
   }

   public static double getDirZ(WanderGoal goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.dirZ) ^ KEY_A);
   }

   public static void setDirZ(WanderGoal goal, double value) {
      goal.dirZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ KEY_A);
   }

   public static int getTimer(WanderGoal goal) {
      return (int) ((long) goal.timer ^ KEY_A);
   }

   public static void setTimer(WanderGoal goal, int value) {
      goal.timer = (int) ((long) value ^ KEY_A);
   }
}
