/*
 * A behavior task that, once started, sets the entity's brain to the idle activity and ticks it,
 * unless a raid at the entity's position is still running and not lost.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class TrackHomeTask extends BehaviorTask<LivingEntity> {
    public TrackHomeTask() {
        // An empty map means the task requires no memory entries.
        super(ImmutableMap.of());
    }

    @Override
    protected boolean canStart(final ServerLevel serverLevel, final LivingEntity livingEntity) {
        // Starts on about one in twenty checks, using the level's random.
        return serverLevel.random.nextInt(20) == 0;
    }

    @Override
    protected void onStart(final ServerLevel serverLevel, final LivingEntity livingEntity, final long runningTime) {
        final Brain brain = livingEntity.getBrainCache();
        final Raid globalPos = serverLevel.getRaidAt(livingEntity.blockPosition());
        // No raid is treated the same as a stopped or lost raid.
        if (globalPos == null || globalPos.isStopped() || globalPos.isLoss()) {
            brain.setDefaultActivity(Activity.IDLE);
            // The brain is ticked with day time and game time right after the default activity is
            // switched.
            brain.tick(serverLevel.getDayTime(), serverLevel.getGameTime());
        }
    }
}
