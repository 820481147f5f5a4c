// Stand-in for the base game's goal that walks a mob back toward its home area (host class, not rebuilt): keeps mob and speed, never starts.
package app.core;

public class MoveTowardsRestrictionGoal extends Goal {
   protected final MobEntity mob;
   protected final double speedModifier;

   public MoveTowardsRestrictionGoal(MobEntity mob, double speedModifier) {
      this.mob = mob;
      this.speedModifier = speedModifier;
   }

   @Override
   public boolean canUse() {
      return false;
   }
}
