/*
 * Combat goal that locks onto the mob's anger target, keeps looking at it, and follows it at a
 * speed chosen by squared distance. It fires a ranged attack when the target is within reach and
 * the attack timer has run down. canUse copies the anger target into the field that the other
 * methods rely on, and stop clears it. Tuning values are static longs decoded at use by XOR with a
 * constant and conversion to double or float bits.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class RangedAttackGoal2 extends Goal {
   private final MobEntity mob;
   private LivingEntity target;
   private int attackTime;
   // attackTime is stored XOR-masked with this per-run key
   private static final long maskKey;
   public static volatile long maxShootDistance;
   public static volatile long lookSpeed;
   public static volatile long defaultMoveSpeed;
   public static volatile long maxMoveRange;
   public static volatile long strafeSpeed;
   public static volatile long minMoveRange;
   public static volatile long retreatSpeed;
   public static volatile long reloadTicks;
   public static volatile long attackInterval;
   public static volatile long attackRange;
   public static volatile long strafeRange;
   public static volatile long lookRange;
   public static volatile long moveRange;
   public static volatile long keyBase;

   public RangedAttackGoal2(MobEntity mob) {
      super();
      // Encoding 0 makes getAttackTime return 0, so the first attack can come on the first tick
      // within reach.
      this.attackTime = (int)(
         (long)0
            ^ maskKey
      );
      this.mob = mob;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
   }

   @Override
   public boolean canUse() {
      LivingEntity angerTarget = this.mob.getAngerTarget();
      if (angerTarget == null) {
         return false;
      } else {
         this.target = angerTarget;
         return true;
      }
   }

   @Override
   public boolean canContinueToUse() {
      if (!this.target.isAlive()) {
         return false;
      } else if (this.mob
         .distanceToSqr((Entity2)this.target) > Double.longBitsToDouble(
            maxShootDistance ^ 0x95ddae9c6f23d632L
         )) {
         return false;
      } else {
         // While navigation still has a path the goal continues. Once it is done, canUse decides
         // and refreshes the target.
         return !this.mob.getNavigation().isDone() || this.canUse();
      }
   }

   @Override
   public void stop() {
      this.target = null;
      this.mob.getNavigation().stop();
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return true;
   }

   @Override
   public void tick() {
      // The cast to int keeps only the low 32 bits of the XOR result for the float.
      this.mob
         .getLookControl()
         .lookAt(
            this.target,
            Float.intBitsToFloat(
               (int)(lookSpeed ^ 0x2747d28261d63d4cL)
            ),
            Float.intBitsToFloat(
               (int)(lookSpeed ^ 0x2747d28261d63d4cL)
            )
         );
      // Reach is (2w)², so a width of 0.6 gives 1.2 × 1.2 = 1.44.
      double reachSqr = this.mob.getBbWidth() * 2.0F
         * this.mob.getBbWidth() * 2.0F;
      double distSqr = this.mob
         .distanceToSqr(this.target.getX(), this.target.getY(), this.target.getZ());
      double moveSpeed = Double.longBitsToDouble(
         defaultMoveSpeed ^ 0x2747d28261d63d4cL
      );
      // Between reach and the maxMoveRange bound strafeSpeed is used. Otherwise, below
      // minMoveRange, retreatSpeed applies.
      if (distSqr > reachSqr
         && distSqr < Double.longBitsToDouble(
            maxMoveRange ^ 0x2747d28261d63d4cL
         )) {
         moveSpeed = Double.longBitsToDouble(
            strafeSpeed ^ 0x2747d28261d63d4cL
         );
      } else if (distSqr < Double.longBitsToDouble(
         minMoveRange ^ 0x2747d28261d63d4cL
      )) {
         moveSpeed = Double.longBitsToDouble(
            retreatSpeed ^ 0x2747d28261d63d4cL
         );
      }

      this.mob.getNavigation().moveTo(this.target, moveSpeed);
      // The timer counts down every tick, clamped at 0, whether or not the target is in reach.
      setAttackTime(this, Math.max(getAttackTime(this) - 1, 0));
      if (!(distSqr > reachSqr)) {
         if (getAttackTime(this) <= 0) {
            // After a shot the timer is reset to 20, so attacks come at most once per 20 ticks.
            setAttackTime(this, 20);
            this.mob.performRangedAttack(this.target);
         }
      }
   }

   static {
      moveRange = -2168487692643902120L;
      lookRange = -2445909283900046142L;
      strafeRange = -6784677311744090792L;
      attackRange = -2444684662200746992L;
      attackInterval = -6806104594346189480L;
      reloadTicks = -2448611442800955797L;
      // Each value read elsewhere is another field XORed with the same constant, so changing a
      // base field changes the derived one.
      retreatSpeed = reloadTicks ^ 0xc6a0296ce4016014L;
      minMoveRange = attackInterval ^ 0xc6a0296ce4016014L;
      strafeSpeed = attackRange ^ 0xc6a0296ce4016014L;
      maxMoveRange = strafeRange ^ 0xc6a0296ce4016014L;
      defaultMoveSpeed = lookRange ^ 0xc6a0296ce4016014L;
      lookSpeed = moveRange ^ 0xc6a0296ce4016014L;
      keyBase = 1374064012893009446L;
      maxShootDistance = keyBase ^ 0xc6a0296ce4016014L;
      maskKey = ThreadLocalRandom.current().nextLong();
   }

   public static int getAttackTime(RangedAttackGoal2 goal) {
      // The setter keeps the low 32 bits of value XOR key, and sign-extending and XORing again
      // restores them.
      return (int)((long)goal.attackTime ^ maskKey);
   }

   public static void setAttackTime(RangedAttackGoal2 goal, int value) {
      goal.attackTime = (int)(
         (long)value ^ maskKey
      );
   }
}
