/*
 * A chase goal whose constructors replace the flags the superclass sets with exactly the look and
 * move flags. setFlags runs after super, so these flags are the ones that stay.
 */
package app.core;

import java.util.EnumSet;

public class LookAtTargetGoal extends ChaseGoal {
   public LookAtTargetGoal(MobEntity mob, Class<? extends LivingEntity> targetType, float lookDistance) {
      super(mob, targetType, lookDistance);
      this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK, Goal.GoalFlag.MOVE));
   }

   public LookAtTargetGoal(MobEntity mob, Class<? extends LivingEntity> targetType, float lookDistance, float probability) {
      super(mob, targetType, lookDistance, probability);
      this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK, Goal.GoalFlag.MOVE));
   }
}
