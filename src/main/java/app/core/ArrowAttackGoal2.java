/*
 * Ranged-attack goal that drives the mob toward its living anger target until it is within attack
 * radius and has seen the target for 5 ticks in a row, keeps looking at it, and counts down an
 * attack timer. When the timer reaches exactly zero with sight, it fires with a power taken from
 * the distance ratio and reschedules. A negative timer is re-armed from distance instead. The
 * numeric fields hold values XOR-masked with a key chosen at class load, so every read and write
 * must go through the static accessors, never the raw fields.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ArrowAttackGoal2 extends Goal {
   /**
    * Holds the same object as mob, cast to MobEntity; it is the attacker whose navigation, sensing
    * and look control the goal drives.
    */
   private final MobEntity target;
   private final RangedAttackMob mob;
   @Nullable
   private LivingEntity rangedTarget;
   // Numeric state is stored XOR-masked with a per-run key and read through the static accessors.
   private int attackTime = (int) (0 ^ XOR_KEY);
   private final double moveSpeed;
   private int seeTime = (int) (0 ^ XOR_KEY);
   private final int minInterval;
   private final int maxInterval;
   private final float attackRadius;
   private final float attackRadiusSq;
   /**
    * Assigned in the static block, which finishes before any instance exists, so the masked field
    * initializers and the constructor always see the final key.
    */
   private static final long XOR_KEY;

   public ArrowAttackGoal2(RangedAttackMob mob, double speed, int attackInterval, float range) {
      this(mob, speed, attackInterval, attackInterval, range);
   }

   /**
    * Masked float bits for the look-control limits, unmasked in tick with a fixed constant.
    */
   public static volatile long lookAngleBits;
   public static volatile long minSpeedBits;

   public ArrowAttackGoal2(RangedAttackMob mob, double speed, int minInterval, int maxInterval, float range) {
      // Starting at -1 makes the first tick decrement to -2 and take the negative branch, which
      // schedules the first shot by distance instead of firing at once.
      this.setAttackTime(this, -1);
      if (!(mob instanceof LivingEntity)) {
         throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
      } else {
         this.mob = mob;
         this.target = (MobEntity)mob;
         this.moveSpeed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ XOR_KEY);
         this.minInterval = (int) (minInterval ^ XOR_KEY);
         this.maxInterval = (int) (maxInterval ^ XOR_KEY);
         this.attackRadius = Float.intBitsToFloat((int) (Float.floatToRawIntBits(range) ^ XOR_KEY));
         // The radius is squared before masking, so tick can compare squared distances without a
         // square root.
         this.attackRadiusSq = Float.intBitsToFloat((int) (Float.floatToRawIntBits(range * range) ^ XOR_KEY));
         // Claims MOVE and LOOK, so goals needing either flag cannot run alongside this one.
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      }
   }

   @Override
   public boolean canUse() {
      LivingEntity candidate = this.target.getAngerTarget();
      if (candidate != null && candidate.isAlive()) {
         this.rangedTarget = candidate;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean canContinueToUse() {
      // Keeps running while navigation is still moving after the target is lost, as long as it
      // lives.
      return this.canUse() || this.rangedTarget.isAlive() && !this.target.getNavigation().isDone();
   }

   @Override
   public void stop() {
      this.rangedTarget = null;
      this.setSeeTime(this, 0);
      this.setAttackTime(this, -1);
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return true;
   }

   @Override
   public void tick() {
      double distSq = this.target.distanceToSqr(this.rangedTarget.getX(), this.rangedTarget.getY(), this.rangedTarget.getZ());
      boolean hasSight = this.target.getSensing().canSee(this.rangedTarget);
      if (hasSight) {
         // seeTime counts consecutive ticks with sight; one tick without sight resets it to 0.
         this.setSeeTime(this, this.getSeeTime(this) + 1);
      } else {
         this.setSeeTime(this, 0);
      }

      // Navigation stops only when the target is within the radius and has been seen 5 ticks
      // running; otherwise the mob keeps moving toward it.
      if (!(distSq > (double)this.getAttackRadiusSq(this)) && this.getSeeTime(this) >= 5) {
         this.target.getNavigation().stop();
      } else {
         this.target.getNavigation().moveTo(this.rangedTarget, this.getMoveSpeed(this));
      }

      this.target.getLookControl().lookAt(this.rangedTarget, Float.intBitsToFloat((int) (lookAngleBits ^ 0xc9e32dea9c4170c6L)), Float.intBitsToFloat((int) (lookAngleBits ^ 0xc9e32dea9c4170c6L)));
      this.setAttackTime(this, this.getAttackTime(this) - 1);
      // A shot needs the count to land exactly on zero. Without sight it returns, and the next
      // tick drops to -1 and re-arms through the negative branch.
      if (this.getAttackTime(this) == 0) {
         if (!hasSight) {
            return;
         }

         // Ratio of distance to radius: distance 7.5 with radius 15 gives 0.5.
         float f = (float)Math.sqrt(distSq) / this.getAttackRadius(this);
         // Power stays between the unmasked minimum and 1.0.
         float power = MathHelper.clamp(f, Float.intBitsToFloat((int) (minSpeedBits ^ 0xc9e32dea9c4170c6L)), 1.0F);
         this.mob.performRangedAttack(this.rangedTarget, power);
         // Uses the unclamped ratio with floor. Ratio 0.5 and intervals 20..60 give 40, and a
         // target beyond the radius gives more than the max.
         this.setAttackTime(this, MathHelper.floor(f * (float)(this.getMaxInterval(this) - this.getMinInterval(this)) + (float)this.getMinInterval(this)));
      } else if (this.getAttackTime(this) < 0) {
         // The ratio is interpolated from min toward max and rounded up. Ratio 0.5 with intervals
         // 20..60 gives 40.
         this.setAttackTime(this, MathHelper.ceil(Math.sqrt(distSq) / (double)this.getAttackRadius(this) * (double)(this.getMaxInterval(this) - this.getMinInterval(this)) + (double)this.getMinInterval(this)));
      }

   }

   /**
    * Each accessor XORs with the key used when storing, so a value read back equals the value
    * written. Ints use the key's low 32 bits, and floats and doubles mask their raw bits.
    */
   public static int getAttackTime(ArrowAttackGoal2 goal) {
      return (int) (goal.attackTime ^ XOR_KEY);
   }

   public static void setAttackTime(ArrowAttackGoal2 goal, int attackTime) {
      goal.attackTime = (int) (attackTime ^ XOR_KEY);
   }

   public static double getMoveSpeed(ArrowAttackGoal2 goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.moveSpeed) ^ XOR_KEY);
   }

   public static int getSeeTime(ArrowAttackGoal2 goal) {
      return (int) (goal.seeTime ^ XOR_KEY);
   }

   public static void setSeeTime(ArrowAttackGoal2 goal, int seeTime) {
      goal.seeTime = (int) (seeTime ^ XOR_KEY);
   }

   public static int getMinInterval(ArrowAttackGoal2 goal) {
      return (int) (goal.minInterval ^ XOR_KEY);
   }

   public static int getMaxInterval(ArrowAttackGoal2 goal) {
      return (int) (goal.maxInterval ^ XOR_KEY);
   }

   public static float getAttackRadius(ArrowAttackGoal2 goal) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.attackRadius) ^ XOR_KEY));
   }

   public static float getAttackRadiusSq(ArrowAttackGoal2 goal) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.attackRadiusSq) ^ XOR_KEY));
   }

   public static volatile long lookAngleSeed = 6104999464180292429L;
   public static volatile long minSpeedSeed;

   static {
      minSpeedSeed = 6104999464111855488L;
      minSpeedBits = minSpeedSeed ^ 0x9d5a7d401ddbeb8bL;
      lookAngleBits = lookAngleSeed ^ 0x9d5a7d401ddbeb8bL;
      // The key is random per class load, so stored field contents differ between runs while the
      // values they decode to do not.
      XOR_KEY = ThreadLocalRandom.current().nextLong();
   }
}
