/*
 * Movement goal that sends the mob to a random nearby block through its navigation. It only runs
 * when the mob has no target, it is day, the mob is burning, isSafeToStand holds for its position,
 * and its head slot is empty. canUse does the search and stores the result, start issues the move,
 * and the goal stays active until navigation reports done. The target coordinates and the speed
 * are kept only in XOR-encoded form, so every read and write goes through the static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class MoveToRandomPosGoal extends Goal {
   protected final AbstractAttackingMob mob;
   private double targetX;
   private double targetY;
   private double targetZ;
   private final double speed;
   private final Level level;
   // target coordinates and speed are stored XOR-masked with this per-run key
   private static final long maskKey = ThreadLocalRandom.current().nextLong();

   public MoveToRandomPosGoal(AbstractAttackingMob mob, double speed) {
      super();
      // Encoding 0.0 here makes getTargetX/Y/Z return 0.0 before any position is found, whereas a
      // raw 0.0 field would decode to the key's bits.
      this.targetZ = Double.longBitsToDouble(
            Double.doubleToRawLongBits(0.0D) ^ maskKey
         );
      this.targetY = Double.longBitsToDouble(
            Double.doubleToRawLongBits(0.0D) ^ maskKey
         );
      this.targetX = Double.longBitsToDouble(
            Double.doubleToRawLongBits(0.0D) ^ maskKey
         );
      this.mob = mob;
      this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ (long)maskKey);
      this.level = mob.level;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (this.mob.getTarget() != null) {
         return false;
      } else if (!this.level.isDay()) {
         return false;
      } else if (!this.mob.isOnFire()) {
         return false;
      } else if (!this.level.isSafeToStand(this.mob.blockPosition())) {
         return false;
      } else {
         // Reached only after every earlier check has passed, so the random search and its field
         // writes happen last.
         return !this.mob
               .getItemBySlot(EquipmentSlot.HEAD)
               .isEmpty()
            ? false
            : this.findAndSetTarget();
      }
   }

   protected boolean findAndSetTarget() {
      Vec32 position = this.findRandomPosition();
      if (position == null) {
         return false;
      } else {
         setTargetX(this, position.x);
         setTargetY(this, position.y);
         setTargetZ(this, position.z);
         return true;
      }
   }

   @Override
   public boolean canContinueToUse() {
      return !this.mob.getNavigation().isDone();
   }

   @Override
   public void start() {
      // Coordinates and speed are decoded here, and XOR with the same key twice restores the exact
      // original bits.
      this.mob
         .getNavigation()
         .moveTo(
            getTargetX(this),
            getTargetY(this),
            getTargetZ(this),
            getSpeed(this)
         );
   }

   // tries up to 10 nearby positions and returns the first that passes both checks
   @Nullable
   protected Vec32 findRandomPosition() {
      Random random = this.mob.getRandomSource();
      BlockPos origin = this.mob.blockPosition();
      int attempt = 0;

      while (attempt < 10) {
         // Offsets span -10..9 on x and z and -3..2 on y, since nextInt(n) returns 0..n-1.
         BlockPos candidate = origin.offset(
            random.nextInt(20) - 10,
            random.nextInt(6) - 3,
            random.nextInt(20) - 10
         );
         // A candidate is taken when isSafeToStand is false and evaluateTarget scores below zero.
         // Otherwise the loop tries again, and it gives null after 10 misses.
         if (!this.level.isSafeToStand(candidate)
            && this.mob.evaluateTarget(candidate) < 0.0F) {
            return Vec32.fromPositionOffsetXZ(candidate);
         }

         attempt++;
      }

      return null;
   }

   public static double getTargetX(MoveToRandomPosGoal goal) {
      return Double.longBitsToDouble(
         Double.doubleToRawLongBits(goal.targetX) ^ (long)maskKey
      );
   }

   /**
    * Each setter stores the value's bit pattern XORed with maskKey, which the matching getter
    * undoes.
    */
   public static void setTargetX(MoveToRandomPosGoal goal, double value) {
      goal.targetX = Double.longBitsToDouble(
         Double.doubleToRawLongBits(value) ^ (long)maskKey
      );
   }

   public static double getTargetY(MoveToRandomPosGoal goal) {
      return Double.longBitsToDouble(
         Double.doubleToRawLongBits(goal.targetY) ^ (long)maskKey
      );
   }

   public static void setTargetY(MoveToRandomPosGoal goal, double value) {
      goal.targetY = Double.longBitsToDouble(
         Double.doubleToRawLongBits(value) ^ (long)maskKey
      );
   }

   public static double getTargetZ(MoveToRandomPosGoal goal) {
      return Double.longBitsToDouble(
         Double.doubleToRawLongBits(goal.targetZ) ^ (long)maskKey
      );
   }

   public static void setTargetZ(MoveToRandomPosGoal goal, double value) {
      goal.targetZ = Double.longBitsToDouble(
         Double.doubleToRawLongBits(value) ^ (long)maskKey
      );
   }

   public static double getSpeed(MoveToRandomPosGoal goal) {
      return Double.longBitsToDouble(
         Double.doubleToRawLongBits(goal.speed) ^ (long)maskKey
      );
   }
}
