/*
 * Drives a charge toward a target point for the dragon owner. setTarget supplies the point, stop
 * runs the per-call check, and pause clears the target and the counter. The counter starts once
 * the owner is outside the squared-distance bounds or collides, and past the limit the phase
 * manager switches to the holding pattern. The counter and the numeric settings are held XORed
 * with keys and decoded on every read.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChargeAttackGoal2 extends AbstractEntityModifier {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int MAX_CHARGE_TICKS = 10;
   @Nullable
   private Vec32 target;
   /**
    * This stores zero in encoded form; static fields such as SEED are set before any instance
    * field, so the key already exists here.
    */
   private int chargeTicks = (int) (0 ^ SEED);
   private static final long SEED = ThreadLocalRandom.current().nextLong();
   public static volatile long minDistance;
   public static volatile long maxDistance;
   public static volatile long speed;
   public static volatile long speedSeed;
   public static volatile long maxDistanceSeed;
   public static volatile long minDistanceSeed = -3160523709039602422L;

   // The distance bounds and the speed are kept as masked bit patterns.
   static {
      maxDistanceSeed = -3121160093253593846L;
      speedSeed = -4933402923231194015L;
      speed = speedSeed ^ 0x88c7419f2eb20fddL;
      maxDistance = maxDistanceSeed ^ 0x88c7419f2eb20fddL;
      minDistance = minDistanceSeed ^ 0x88c7419f2eb20fddL;
   }

   public ChargeAttackGoal2(DragonBoss dragonBoss) {
      super(dragonBoss);
   }

   @Override
   public void stop() {
      if (this.target == null) {
         LOGGER.warn("Aborting charge player as no target was set.");
         this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
      } else {
         // Counting only advances here after the range or collision check below has set it to at
         // least 1. From then on, each call adds one, plus one more when that check fires again.
         if (getChargeTicks(this) > 0) {
            int tempChargeTicks = getChargeTicks(this);
            setChargeTicks(this, tempChargeTicks + 1);
            // This compares the value from before the increment, so the switch happens on the call
            // that reads 10 or more.
            if (tempChargeTicks >= MAX_CHARGE_TICKS) {
               this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
               return;
            }
         }
         double d = this.target.squaredDistanceTo(this.owner.getX(), this.owner.getY(), this.owner.getZ());
         // d is a squared distance, so the decoded bounds are compared in squared units.
         if (d < Double.longBitsToDouble(minDistance ^ 0x1cbdd1f1a4cc9ad7L)
               || d > Double.longBitsToDouble(maxDistance ^ 0x1cbdd1f1a4cc9ad7L)
               || Entity2.hasHorizontalCollision(this.owner) || Entity2.hasVerticalCollision(this.owner)) {
            setChargeTicks(this, getChargeTicks(this) + 1);
         }
      }
   }

   @Override
   public void pause() {
      this.target = null;
      this.setChargeTicks(this, 0);
   }

   public void setTarget(Vec32 target) {
      this.target = target;
   }

   @Override
   public float getWidth() {
      return Float.intBitsToFloat((int)(speed ^ 0x334e49b2941c5bbcL));
   }

   @Nullable
   @Override
   public Vec32 getDrop() {
      return this.target;
   }

   @Override
   public DragonPhaseType<ChargeAttackGoal2> getType() {
      return DragonPhaseType.CHARGING;
   }

   public static int getChargeTicks(ChargeAttackGoal2 instance) {
      return (int) (instance.chargeTicks ^ ChargeAttackGoal2.SEED);
   }

   public static void setChargeTicks(ChargeAttackGoal2 instance, int ticks) {
      instance.chargeTicks = (int) (ticks ^ ChargeAttackGoal2.SEED);
   }
}
