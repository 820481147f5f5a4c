/*
 * Runs a crossbow attack cycle for a hostile mob against its anger target. canUse and
 * canContinueToUse keep the goal active only while that target is alive and the mob has a
 * crossbow. Each tick tracks how long the target has been in or out of sight, paths toward it
 * while out of reach, and advances a four-state machine: draw the crossbow, finish charging and
 * set a random cooldown, count the cooldown down, then fire once the target is visible. The
 * counters, speed and radius are stored XORed with a random per-run key, and outside the
 * constructor they are read and written only through the static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class ChargeAttackGoal<T extends HostileMonster & RangedAttackMob & CrossbowUser> extends Goal {
   /**
    * The mob re-paths when idleTicks drops to zero or below, and idleTicks is then reset to a
    * sample from this range, so a moving mob requests a new path every one or two ticks.
    */
   public static final IntRange RANGE = IntRange.of(1, 2);
   private final T mob;
   private ChargeAttackGoal.ChargeState chargeState;
   /**
    * Masked with XOR_KEY; tick unmasks it and passes it to moveTo as the navigation speed.
    */
   private final double attackDamage;
   /**
    * Holds the square of the radius given to the constructor, masked, so tick compares it directly
    * with distanceToSqr; a radius of 15 stores 225.
    */
   private final float attackRadius;
   /**
    * A positive value counts consecutive ticks with line of sight and a negative value counts
    * consecutive ticks without it.
    */
   private int chargeTime;
   private int cooldown;
   private int idleTicks;
   // Stored numeric fields are masked with this per-run key.
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
   // Masked constants, decoded where they are used.
   public static volatile long speedFactorKey;
   public static volatile long lookAngleKey;
   public static volatile long lookAngleSeed;
   public static volatile long speedFactorSeed = -5893223328618325600L;

   static {
      lookAngleSeed = -7937857558392809056L;
      lookAngleKey = lookAngleSeed ^ 0xa6b6dcca6d21adf0L;
      speedFactorKey = speedFactorSeed ^ 0xa6b6dcca6d21adf0L;
   }

   /**
    * Every counter starts at zero by masking a zero. The radius is squared before masking, so no
    * square root is needed when checking range.
    */
   public ChargeAttackGoal(T crossbow, double attackDamage, float attackRadius) {
      this.idleTicks = (int)(0L ^ XOR_KEY);
      this.cooldown = (int)(0L ^ XOR_KEY);
      this.chargeTime = (int)(0L ^ XOR_KEY);
      this.chargeState = ChargeAttackGoal.ChargeState.UNCHARGED;
      this.mob = crossbow;
      this.attackDamage = Double.longBitsToDouble(Double.doubleToRawLongBits(attackDamage) ^ XOR_KEY);
      this.attackRadius = Float.intBitsToFloat((int)(Float.floatToRawIntBits(attackRadius * attackRadius) ^ XOR_KEY));
      this.setFlags(EnumSet.of(GoalFlag.MOVE, GoalFlag.LOOK));
   }

   @Override
   public boolean canUse() {
      // Requires both a living anger target and a crossbow on the mob.
      return this.hasValidTarget() && this.hasTarget();
   }

   private boolean hasTarget() {
      // Checks for a crossbow item; both canUse and canContinueToUse require it.
      return this.mob.hasItemOfType(Items.crossbow);
   }

   @Override
   public boolean canContinueToUse() {
      return this.hasValidTarget() && (this.canUse() || !this.mob.getNavigation().isDone()) && this.hasTarget();
   }

   private boolean hasValidTarget() {
      return this.mob.getAngerTarget() != null && this.mob.getAngerTarget().isAlive();
   }

   @Override
   public void stop() {
      super.stop();
      // Clears aggression, target and sight counter so the next start begins fresh.
      this.mob.setAggressive(false);
      this.mob.setAngerTarget((LivingEntity)null);
      this.setChargeTime(this, 0);
      // Only when stopped mid-draw: releases the item and drops the charging flag.
      if (mob.isUsingItem()) {
         this.mob.clearActiveItem();
         ((CrossbowUser)this.mob).setChargingCrossbow(false);
         CrossbowItem.setCharged(this.mob.getActiveItem(), false);
      }
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      // Returning true runs tick on every tick, so chargeTime, cooldown and idleTicks count ticks.
      return true;
   }

   @Override
   public void tick() {
      LivingEntity target = this.mob.getAngerTarget();
      if (target != null) {
         boolean canSee = this.mob.getSensing().hasLineOfSight(target);
         // When sight changes, the counter resets so its sign restarts. After 7 sighted ticks (7),
         // losing sight gives 0 and then -1 on the same tick.
         if (canSee != this.getChargeTime(this) > 0) {
            this.setChargeTime(this, 0);
         }

         if (canSee) {
            this.setChargeTime(this, this.getChargeTime(this) + 1);
         } else {
            this.setChargeTime(this, this.getChargeTime(this) - 1);
         }

         // Being in range needs both the squared distance within the stored radius and at least 5
         // consecutive ticks of sight.
         boolean inRange = !(this.mob.distanceToSqr(target) > this.getAttackRadius(this)) && this.getChargeTime(this) >= 5;
         boolean waiting = this.getCooldown(this) != 0;
         // The mob moves only while it is out of range and no cooldown is pending, so it stands
         // still while a shot is cooling down.
         boolean shouldMove = !inRange && !waiting;
         if (shouldMove) {
            this.setIdleTicks(this, this.getIdleTicks(this) - 1);
            if (this.getIdleTicks(this) <= 0) {
               // Uses the unmasked speed when uncharged, and that speed times a masked factor in
               // any other state.
               this.mob.getNavigation().moveTo(target, this.isUncharged() ? this.getAttackDamage(this) : this.getAttackDamage(this) * Double.longBitsToDouble(speedFactorKey ^ 0x3761cc515e897450L));
               this.setIdleTicks(this, RANGE.sample(this.mob.getRandomSource()));
            }
         } else {
            // Resetting to 0 means the first tick of renewed movement decrements to -1 and
            // requests a path at once.
            this.setIdleTicks(this, 0);
            this.mob.getNavigation().stop();
         }

         this.mob.getLookControl().lookAt(target, Float.intBitsToFloat((int)(lookAngleKey ^ 0x3761cc515e897450L)), Float.intBitsToFloat((int)(lookAngleKey ^ 0x3761cc515e897450L)));
         if (this.chargeState == ChargeAttackGoal.ChargeState.UNCHARGED) {
            // Drawing starts only once the mob has stopped moving.
            if (!shouldMove) {
               this.mob.startUsingItem(ProjectileUtil.getWeaponHoldingHand(this.mob, Items.crossbow));
               this.chargeState = ChargeAttackGoal.ChargeState.CHARGING;
               ((CrossbowUser)this.mob).setChargingCrossbow(true);
            }
         } else if (this.chargeState == ChargeAttackGoal.ChargeState.CHARGING) {
            // If the draw was interrupted, the state falls back to UNCHARGED, but the completion
            // check below still runs this tick.
            if (!this.mob.isUsingItem()) {
               this.chargeState = ChargeAttackGoal.ChargeState.UNCHARGED;
            }

            int useTicks = this.mob.getItemUseRemaining();
            // Charging completes once getItemUseRemaining reaches the crossbow's charge duration.
            if (useTicks >= CrossbowItem.getChargeDuration(this.mob.getActiveItem())) {
               this.mob.stopUsingItem();
               this.chargeState = ChargeAttackGoal.ChargeState.CHARGED;
               // The cooldown is 20 plus a random draw. A draw of 7 gives 27 ticks before
               // READY_TO_ATTACK.
               this.setCooldown(this, 20 + this.mob.getRandomSource().nextInt(20));
               ((CrossbowUser)this.mob).setChargingCrossbow(false);
            }
         } else if (this.chargeState == ChargeAttackGoal.ChargeState.CHARGED) {
            // Counts down once per tick and switches to READY_TO_ATTACK exactly when it reaches
            // zero.
            this.setCooldown(this, this.getCooldown(this) - 1);
            if (this.getCooldown(this) == 0) {
               this.chargeState = ChargeAttackGoal.ChargeState.READY_TO_ATTACK;
            }
         } else if (this.chargeState == ChargeAttackGoal.ChargeState.READY_TO_ATTACK && canSee) {
            this.mob.performRangedAttack(target, 1.0F);
            ItemStack weapon = this.mob.getItemInHand(ProjectileUtil.getWeaponHoldingHand(this.mob, Items.crossbow));
            // Clears the charged flag on the held crossbow so the next cycle must draw again.
            CrossbowItem.setCharged(weapon, false);
            this.chargeState = ChargeAttackGoal.ChargeState.UNCHARGED;
         }
      }
   }

   private boolean isUncharged() {
      return this.chargeState == ChargeAttackGoal.ChargeState.UNCHARGED;
   }

   /**
    * Each getter XORs with the same key again, which undoes the masking, and each setter applies
    * it. The int fields use only the low 32 bits of the key because of the cast.
    */
   public static double getAttackDamage(ChargeAttackGoal goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.attackDamage) ^ XOR_KEY);
   }

   public static float getAttackRadius(ChargeAttackGoal goal) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(goal.attackRadius) ^ XOR_KEY));
   }

   public static int getChargeTime(ChargeAttackGoal goal) {
      return (int)(goal.chargeTime ^ XOR_KEY);
   }

   public static void setChargeTime(ChargeAttackGoal goal, int i) {
      goal.chargeTime = (int)(i ^ XOR_KEY);
   }

   public static int getCooldown(ChargeAttackGoal goal) {
      return (int)(goal.cooldown ^ XOR_KEY);
   }

   public static void setCooldown(ChargeAttackGoal goal, int i) {
      goal.cooldown = (int)(i ^ XOR_KEY);
   }

   public static int getIdleTicks(ChargeAttackGoal goal) {
      return (int)(goal.idleTicks ^ XOR_KEY);
   }

   public static void setIdleTicks(ChargeAttackGoal goal, int i) {
      goal.idleTicks = (int)(i ^ XOR_KEY);
   }

   /**
    * States are visited in declaration order, and firing returns to UNCHARGED.
    */
   enum ChargeState {
      UNCHARGED,
      CHARGING,
      CHARGED,
      READY_TO_ATTACK;
   }
}
