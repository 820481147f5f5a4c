/*
 * Sends a mob walking to a randomly chosen nearby position at a fixed speed. canUse gates starting
 * on isVehicle, idleness, a random roll and a found position, then stores the target; start hands
 * it to navigation, canContinueToUse keeps the goal running until navigation is done, and stop
 * halts navigation. setForced skips the idleness and random checks until a position is found.
 * Numeric fields are held XOR-ed with a static random key, so every read and write goes through
 * the static accessors at the bottom.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class RandomStrollGoal extends Goal {
   public static final int DEFAULT_INTERVAL = 120;
   protected final MobEntity mob;
   protected double targetX;
   protected double targetY;
   protected double targetZ;
   protected final double speed;
   protected int cooldown;
   /**
    * Starts as the encoded form of 0, meaning not forced; bit 0 of the decoded value is the forced
    * flag.
    */
   protected int flags = (int) (0 ^ randomKey);
   private final int interruptible;
   // Every stored field value is XOR-ed with this per-run key
   private static final long randomKey = ThreadLocalRandom.current().nextLong();

   public RandomStrollGoal(MobEntity mob, double speed) {
      // Default interval of 120, the same as DEFAULT_INTERVAL.
      this(mob, speed, 120);
   }

   public RandomStrollGoal(MobEntity mob, double speed, int interval) {
      // Interruptible by default.
      this(mob, speed, interval, true);
   }

   public RandomStrollGoal(MobEntity mob, double speed, int interval, boolean interruptible) {
      // Zeros are stored in encoded form so the getters decode them back to 0.0 and 0.
      this.cooldown = (int) (0 ^ randomKey);
      this.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomKey);
      this.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomKey);
      this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomKey);
      this.mob = mob;
      this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ randomKey);
      setCooldown(this, interval);
      this.interruptible = (int) ((long) (interruptible ? 1 : 0) ^ randomKey);
      setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (this.mob.isVehicle()) {
         return false;
      } else {
         if (!hasFlag(this)) {
            // An interruptible goal refuses to start once getNoActionTime() reaches 100.
            if (isInterruptible(this) && this.mob.getNoActionTime() >= 100) {
               return false;
            }

            // Passes only when nextInt returns 0, so the chance per check is one in
            // reducedTickDelay(cooldown).
            if (this.mob.getRandom().nextInt(reducedTickDelay(getCooldown(this))) != 0) {
               return false;
            }
         }

         Vec32 position = this.findPosition();
         if (position == null) {
            return false;
         } else {
            setTargetX(this, position.x);
            setTargetY(this, position.y);
            setTargetZ(this, position.z);
            // The forced flag is cleared only after a position was found, so a forced goal keeps
            // bypassing the checks until it succeeds.
            setFlag(this, false);
            return true;
         }
      }
   }

   @Nullable
   protected Vec32 findPosition() {
      return PathFinder.findRandomPos(this.mob, 10, 7);
   }

   @Override
   public boolean canContinueToUse() {
      // Runs until navigation reports done or the mob becomes a vehicle.
      return !this.mob.getNavigation().isDone() && !this.mob.isVehicle();
   }

   @Override
   public void start() {
      this.mob.getNavigation().moveTo(getTargetX(this), getTargetY(this), getTargetZ(this), getSpeed(this));
   }

   @Override
   public void stop() {
      this.mob.getNavigation().stop();
      super.stop();
   }

   public void setForced() {
      setFlag(this, true);
   }

   public void setCooldown(int interval) {
      setCooldown(this, interval);
   }

	public static double getTargetX(RandomStrollGoal o) {
		// XOR with the same key undoes itself: a stored 0.0 holds the key's bits, and key ^ key
		// gives the bits of 0.0 again.
		return Double.longBitsToDouble(Double.doubleToRawLongBits(o.targetX) ^ randomKey);
	}

	public static void setTargetX(RandomStrollGoal o, double l) {
		o.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(l) ^ randomKey);
	}

	public static double getTargetY(RandomStrollGoal o) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(o.targetY) ^ randomKey);
	}

	public static void setTargetY(RandomStrollGoal o, double l) {
		o.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(l) ^ randomKey);
	}

	public static double getTargetZ(RandomStrollGoal o) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(o.targetZ) ^ randomKey);
	}

	public static void setTargetZ(RandomStrollGoal o, double l) {
		o.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(l) ^ randomKey);
	}

	public static double getSpeed(RandomStrollGoal o) {
		return Double.longBitsToDouble(Double.doubleToRawLongBits(o.speed) ^ randomKey);
	}

	public static int getCooldown(RandomStrollGoal o) {
		return (int) (o.cooldown ^ randomKey);
	}

	public static void setCooldown(RandomStrollGoal o, int l) {
		o.cooldown = (int) (l ^ randomKey);
	}

	public static boolean hasFlag(RandomStrollGoal o) {
		// The int field widens to long and the cast keeps the low 32 bits, which equal the low
		// bits of value ^ key, so the round trip is exact.
		return ((int) (o.flags ^ randomKey) & 1) != 0;
	}

	public static void setFlag(RandomStrollGoal o, boolean l) {
		o.flags = (int) ((long) (l ? 1 : 0) ^ randomKey);
	}

	public static boolean isInterruptible(RandomStrollGoal o) {
		return ((int) (o.interruptible ^ randomKey) & 1) != 0;
	}

}
