// Stand-in for the base game's villager panic trigger (brain task, host class, not rebuilt): while hurt or near a hostile, the villager panics.
package app.core;

import com.google.common.collect.ImmutableMap;

public class HoldBehavior extends BehaviorTask<Villager> {
    public HoldBehavior() {
        super(ImmutableMap.of());
    }

    @Override
    protected boolean canContinue(ServerLevel level, Villager villager, long gameTime) {
        return isSuppressed(villager) || isHolding(villager);
    }

    @Override
    protected void onStart(ServerLevel level, Villager villager, long gameTime) {
        if (isSuppressed(villager) || isHolding(villager)) {
            villager.getBrain().setActivity(Activity.PANIC);
        }
    }

    /** Whether something hurt the villager lately. */
    public static boolean isSuppressed(LivingEntity entity) {
        return entity.getBrain().hasMemoryValue(ComponentTypes.HURT_BY);
    }

    /** Whether a hostile is near the villager. */
    public static boolean isHolding(LivingEntity entity) {
        return entity.getBrain().hasMemoryValue(ComponentTypes.NEAREST_HOSTILE);
    }
}
