/*
 * Brain task with no memory requirements that wakes a sleeping entity once its brain's REST
 * activity is no longer active.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class WanderBehavior extends BehaviorTask<LivingEntity> {
    public WanderBehavior() {
        super(ImmutableMap.of());
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity brain) {
        return !brain.getBrainCache().isActive(Activity.REST) && brain.isSleeping();
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
        entity.stopSleeping();
    }
}
