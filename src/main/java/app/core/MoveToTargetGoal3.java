/*
 * A goal that, while the mob is in love, picks the nearest mate of the target class, walks and
 * looks toward it, and breeds once it has followed long enough and is close enough. canUse selects
 * the target and tick moves and counts. canContinueToUse ends the goal after 60 ticks or when the
 * partner dies or leaves love, and stop clears the state. The tick counter and range are stored
 * XORed with a per-run salt, so read and write them only through getTicks, setTicks and getRange.
 */
package app.core;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class MoveToTargetGoal3 extends Goal {
   private static final TargetSelector TARGETING = TargetSelector.createBare().setRange(8.0D).ignoreWalls();
   protected final BreedableAnimal mob;
   private final Class<? extends BreedableAnimal> targetClass;
   protected final Level level;
   @Nullable
   protected BreedableAnimal target;
   /**
    * (int)(0 ^ keySalt) is the masked form of 0, since getTicks XORs the same low 32 bits back
    * out.
    */
   private int ticks = (int)(0 ^ keySalt);
   private final double range;

   public MoveToTargetGoal3(final BreedableAnimal mob, final double speed) {
      this(mob, speed, mob.getClass());
   }

   public MoveToTargetGoal3(final BreedableAnimal mob, final double speed, final Class<? extends BreedableAnimal> targetClass) {
      this.mob = mob;
      this.level = mob.level;
      this.targetClass = targetClass;
      // Stores the speed argument's bit pattern XORed with the salt; getRange undoes this and
      // returns the exact value.
      this.range = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ keySalt);
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
   }

   @Override
   public boolean canUse() {
      if (!this.mob.isInLove()) {
         return false;
      } else {
         this.target = this.findTarget();
         return this.target != null;
      }
   }

   @Override
   public boolean canContinueToUse() {
      // target is used without a null check, so this relies on canUse having found one.
      return this.target.isAlive() && this.target.isInLove() && getTicks(this) < 60;
   }

   @Override
   public void stop() {
      this.target = null;
      setTicks(this, 0);
   }

   @Override
   public void tick() {
      this.mob.getLookControl().setLookAt(this.target, Float.intBitsToFloat((int)(keyH ^ 0xCFB5523E9EB0CA4L)), this.mob.getMaxHeadXRot());
      this.mob.getNavigation().moveTo(this.target, getRange(this));
      setTicks(this, getTicks(this) + 1);
      // Breeding needs both enough ticks and a squared distance under a threshold; distanceToSqr
      // avoids a square root.
      if (getTicks(this) >= adjustedTick(60) && this.mob.distanceToSqr(this.target) < Double.longBitsToDouble(keyI ^ 0xCFB5523E9EB0CA4L)) {
         this.attackTarget();
      }

   }

   @Nullable
   private BreedableAnimal findTarget() {
      List<? extends BreedableAnimal> candidates = this.level.collectMatchingOfClass(this.targetClass,  TARGETING, this.mob, this.mob.getBoundingBox().inflate(Double.longBitsToDouble(keyJ ^ 0x583D47A5030856ABL)));
      BreedableAnimal best = null;
      double nearest = Double.longBitsToDouble(keyA ^ 0x583D47A5030856ABL);

      // Keeps the closest mate: each candidate must pass canMateWith and beat the best squared
      // distance so far, starting from an unmasked bound. If no candidate qualifies, null is
      // returned and canUse fails.
      for(BreedableAnimal candidate : candidates) {
         if (this.mob.canMateWith(candidate) && this.mob.distanceToSqr(candidate) < nearest) {
            best = candidate;
            nearest = this.mob.distanceToSqr(candidate);
         }
      }

      return best;
   }

   protected void attackTarget() {
      // The cast requires a ServerLevel; any other level throws ClassCastException.
      this.mob.breed( (ServerLevel)this.level, this.target);
   }

   /**
    * The fields themselves hold masked values, so direct reads give wrong numbers.
    */
   public static int getTicks(MoveToTargetGoal3 goal) { return (int)(goal.ticks ^ keySalt); }
   public static void setTicks(MoveToTargetGoal3 goal, int value) { goal.ticks = (int)(value ^ keySalt); }
   public static double getRange(MoveToTargetGoal3 goal) { return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.range) ^ keySalt); }

   // Per-run salt that masks the stored tick counter and range
   private static final long keySalt = ThreadLocalRandom.current().nextLong();

   // Masked constants, unmasked with XOR where they are read
   public static volatile long keyC                    = 1977897585841138376L;
   public static volatile long keyE                    = 6580013454001302216L;
   public static volatile long keyG                    = 1122792520920248519L;
   public static volatile long keyF                    = 6316776199467230828L;
   public static volatile long keyD                    = 3484389897879768888L;
   public static volatile long keyJ;
   public static volatile long keyI;
   public static volatile long keyH;
   public static volatile long keyA;
   static {
      keyA              = keyD              ^ 0x1789B27C56E2E66CL;
      keyJ              = keyG              ^ 0x1789B27C56E2E66CL;
      keyI              = keyE              ^ 0x1789B27C56E2E66CL;
      keyH              = keyC              ^ 0x1789B27C56E2E66CL;
   }
}
