/*
 * Targeting goal that will not start while the mob is tame. Once running, it keeps its target only
 * while the target predicate accepts it, and defers to the parent when no predicate is set.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends NearestTargetGoal2<T> {
   private final Mob5 mob3;

   public NearestAttackableTargetGoal(Mob5 mob, Class<T> targetType, boolean mustSee, @Nullable Predicate<LivingEntity> targetPredicate) {
      super(mob, targetType, 10, mustSee, false, targetPredicate);
      this.mob3 = mob;
   }

   @Override
   public boolean canUse() {
      return !this.mob3.isTame() && super.canUse();
   }

   @Override
   public boolean canContinueToUse() {
      return this.targetSelector != null ? this.targetSelector.test(this.mob, this.target3) : super.canContinueToUse();
   }
}
