/*
 * Implements an iron-golem goal that, during the day, occasionally finds the closest villager in a
 * box around the golem and stares at it for a fixed time. Once started, the goal sets a masked
 * countdown, decrements it once per tick while looking at the target, and ends when the countdown
 * reaches zero, then clears the target and the golem's looking flag.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class ItemSearchGoal2 extends Goal {
   private static final TargetSelector SEARCH_RANGE;
   public static final int MAX_COOLDOWN = 400;
   private final IronGolemEntity mob;
   private Entity2 target;
   /**
    * Held XORed with xorKey; the initializer makes it decode to 0.
    */
   private int cooldownTicks = (int)(0 ^ ItemSearchGoal2.xorKey);
   private static final long xorKey;

   public volatile static long rangeX;
   public volatile static long rangeY;
   public volatile static long pitch;
   public volatile static long rawPitch;
   public volatile static long rawRangeY;
   public volatile static long rawRangeX;
   public volatile static long rawSearchRange = -6025227688072434818L;

   static {
      rawRangeX = -8888821651018716581L;
      rawRangeY = -8882066251577660837L;
      rawPitch = -3181834891875069621L;
      pitch = rawPitch ^ 0xec7a175739982b7eL;
      rangeY = rawRangeY ^ 0xec7a175739982b7eL;
      rangeX = rawRangeX ^ 0xec7a175739982b7eL;
      xorKey = ThreadLocalRandom.current().nextLong();
      // The selector's range is the raw constant XORed with the static mask and read as double
      // bits.
      SEARCH_RANGE = TargetSelector.createBare().setRange(Double.longBitsToDouble(rawSearchRange ^ 0xec7a175739982b7eL));
   }

   public ItemSearchGoal2(IronGolemEntity mob) {
      this.mob = mob;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
   }

   @Override
   public boolean canUse() {
      if (!this.mob.level.isDay()) {
         return false;
      } else if (this.mob.getRandom().nextInt(8000) != 0) {
         return false;
      } else {
         // The box grows by the same unmasked amount on x and z and by a separate one on y. A null
         // result means the goal does not start.
         this.target = this.mob.level.findClosestOfClass(Villager.class, SEARCH_RANGE, this.mob, this.mob.getX(), this.mob.getY(), this.mob.getZ(), this.mob.getBoundingBox().inflate(Double.longBitsToDouble(rangeX ^ 0x28c6989a92a24125L), Double.longBitsToDouble(rangeY ^ 0x28c6989a92a24125L), Double.longBitsToDouble(rangeX ^ 0x28c6989a92a24125L)));
         return this.target != null;
      }
   }

   @Override
   public boolean canContinueToUse() {
      // The goal keeps running while the decoded countdown is above zero.
      return getCooldown(this) > 0;
   }

   @Override
   public void start() {
      // MAX_COOLDOWN passes through adjustedTick before being stored, so the actual duration
      // depends on that adjustment.
      setCooldown(this, this.adjustedTick(MAX_COOLDOWN));
      this.mob.setLookingAtTarget(true);
   }

   @Override
   public void stop() {
      this.mob.setLookingAtTarget(false);
      this.target = null;
   }

   @Override
   public void tick() {
      // Uses the same unmasked value for both look-speed arguments, then counts down one tick.
      this.mob.getLookControl().setLookAt(this.target, Float.intBitsToFloat((int) (pitch ^ 0x3fadcd5167bffa35L)), Float.intBitsToFloat((int) (pitch ^ 0x3fadcd5167bffa35L)));
      setCooldown(this, getCooldown(this) - 1);
   }

   // The cooldown is kept XOR-masked with a per-run random key.
   public static int getCooldown(ItemSearchGoal2 goal) { return (int) (goal.cooldownTicks ^ xorKey); }
   /**
    * Keeps only the low 32 bits of value XOR key, which getCooldown reverses.
    */
   public static void setCooldown(ItemSearchGoal2 goal, int value) { goal.cooldownTicks = (int) (value ^ xorKey); }
}
