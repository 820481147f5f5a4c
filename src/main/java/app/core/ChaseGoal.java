/*
 * AI goal that, on a random roll, finds the nearest entity of a given type within range and makes
 * the mob look at it for a random number of ticks. canUse rolls and searches, start sets the
 * countdown, and tick aims the look and counts down. canContinueToUse holds while the target is
 * alive, in range and has ticks left, and stop clears the target. Range, countdown, chance and the
 * looking flag are read only through the static accessors, which undo the mask.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ChaseGoal extends Goal {
   public static final float DEFAULT_STEP = 0.02F;
   /**
    * Holds the mob passed to the constructor.
    */
   protected final MobEntity level;
   @Nullable
   protected Entity2 target;
   // range, cooldown, chance and flags3 are stored XOR-masked with xorKey
   protected final float range;
   private int cooldown = (int) (0 ^ ChaseGoal.xorKey);
   protected final float chance;
   private final int flags3;
   protected final Class<? extends LivingEntity> targetType;
   protected final TargetSelector targetSelector;
   private static final long xorKey = ThreadLocalRandom.current().nextLong();
   /**
    * The static block derives seedA and seedB from seedD and seedC, and they feed the masked
    * constants for the default chance and the vertical search reach.
    */
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC;
   public static volatile long seedD = 6901649786703626551L;
   static {
      seedC = -3210940894442298913L;
      seedB = seedC ^ 0xffc6_eb04_c707_636cL;
      seedA = seedD ^ 0xffc6_eb04_c707_636cL;
   }

   public ChaseGoal(MobEntity mob, Class<? extends LivingEntity> targetType, float range) {
      this(mob, targetType, range, Float.intBitsToFloat((int) (seedA ^ 0xa0017eeee73a7551L)));
   }

   public ChaseGoal(MobEntity mob, Class<? extends LivingEntity> targetType, float range, float chance) {
      this(mob, targetType, range, chance, false);
   }

   public ChaseGoal(MobEntity mob, Class<? extends LivingEntity> targetType, float range, float chance, boolean looking) {
      this.level = mob;
      this.targetType = targetType;
      this.range = Float.intBitsToFloat((int) (Float.floatToRawIntBits(range) ^ xorKey));
      this.chance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(chance) ^ xorKey));
      this.flags3 = (int) ((long) (looking ? 1 : 0) ^ xorKey);
      this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK));
      if (targetType == PlayerEntity.class) {
         // Player targets must also pass the mob's own entity predicate, while other types are
         // filtered by range alone.
         this.targetSelector = TargetSelector.createBare().setRange(range).setFilter((entity) -> {
            return EntitySelector.predicateFor(mob).test(entity);
         });
      } else {
         this.targetSelector = TargetSelector.createBare().setRange(range);
      }

   }

   @Override
   public boolean canUse() {
      // Example: with chance 0.25, a roll of 0.3 fails and a roll of 0.1 goes on to search.
      if (this.level.getRandomSource().nextFloat() >= getChance(this)) {
         return false;
      } else {
         if (this.level.getAngerTarget() != null) {
            this.target = this.level.getAngerTarget();
         }

         if (this.targetType == PlayerEntity.class) {
            this.target = this.level.level.getNearestPlayer(this.targetSelector, this.level, this.level.getX(), this.level.getEyeY(), this.level.getZ());
         } else {
            // Other types are gathered from the mob's bounding box grown by range on x and z, and
            // the closest one that passes the selector wins.
            this.target = this.level.level.findClosest(this.level.level.getEntitiesOfClass(this.targetType, this.level.getBoundingBox().inflate(getRange(this), Double.longBitsToDouble(seedB ^ 0x6cbe_9940_08fa_82b3L), getRange(this)), (entity) -> {
               return true;
            }), this.targetSelector, this.level, this.level.getX(), this.level.getEyeY(), this.level.getZ());
         }

         return this.target != null;
      }
   }

   /**
    * Compares squared distance to range squared to avoid a square root; with range 8, any distance
    * squared above 64 ends the goal.
    */
   @Override
   public boolean canContinueToUse() {
      if (!this.target.isAlive()) {
         return false;
      } else if (this.level.distanceToSqr(this.target) > getRange(this) * getRange(this)) {
         return false;
      } else {
         return getCooldown(this) > 0;
      }
   }

   @Override
   public void start() {
      // The countdown is 40 ticks plus a random nextInt(40) offset, passed through adjustedTick.
      setCooldown(this, this.adjustedTick(40 + this.level.getRandomSource().nextInt(40)));
   }

   @Override
   public void stop() {
      this.target = null;
   }

   @Override
   public void tick() {
      if (this.target.isAlive()) {
         // When the looking flag is set, the look height is the mob's own eye level; otherwise it
         // is the target's eye level.
         double lookY = isLooking(this) ? this.level.getEyeY() : this.target.getEyeY();
         this.level.getLookControl().setLookAt(this.target.getX(), lookY, this.target.getZ());
         setCooldown(this, getCooldown(this) - 1);
      }

   }

   public static float getRange(ChaseGoal goal) {
      // XOR with the same key restores the raw bits; the int cast keeps the key's low 32 bits, as
      // when storing.
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.range) ^ xorKey));
   }

   public static int getCooldown(ChaseGoal goal) {
      return (int) (goal.cooldown ^ xorKey);
   }

   public static void setCooldown(ChaseGoal goal, int cooldown) {
      goal.cooldown = (int) (cooldown ^ xorKey);
   }

   public static float getChance(ChaseGoal goal) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.chance) ^ xorKey));
   }

   public static boolean isLooking(ChaseGoal goal) {
      return ((int) (goal.flags3 ^ xorKey) & 1) != 0;
   }
}
