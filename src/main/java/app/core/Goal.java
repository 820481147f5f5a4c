/*
 * Base class for AI goals: subclasses decide canUse and may override the start, tick and stop
 * hooks, and each goal carries a set of flags. By default a goal keeps running while canUse holds,
 * may be interrupted and asks for reduced ticking.
 */
package app.core;

import java.util.EnumSet;

public abstract class Goal {

   private final EnumSet<GoalFlag> flags = EnumSet.noneOf(GoalFlag.class);

   public abstract boolean canUse();

   public boolean canContinueToUse() {
      return canUse();
   }

   public boolean isInterruptable() {
      return true;
   }

   public void start() {
   }

   public void stop() {
   }

   public boolean requiresUpdateEveryTick() {
      return false;
   }

   public void tick() {
   }

   public void setFlags(EnumSet<GoalFlag> flagSet) {
      flags.clear();
      flags.addAll(flagSet);
   }

   @Override
   public String toString() {
      return getClass().getSimpleName();
   }

   /**
    * Returns the live set, so changes made through it alter this goal's flags.
    */
   public EnumSet<GoalFlag> getFlags() {
      return flags;
   }

   /**
    * Passes the count through for goals that update every tick, and otherwise halves it with
    * rounding up: 5 becomes 3.
    */
   protected int adjustedTick(int i) {
      return requiresUpdateEveryTick() ? i : reducedTick(i);
   }

   protected static int reducedTick(int i) {
      return MathHelper.ceilDiv(i, 2);
   }

   public enum GoalFlag {
      MOVE,
      LOOK,
      JUMP,
      TARGET;
   }

   /** Half the given number of ticks, rounded up: goals tick every other game tick. */
   protected static int reducedTickDelay(int ticks) {
      return (ticks + 1) / 2;
   }
}
