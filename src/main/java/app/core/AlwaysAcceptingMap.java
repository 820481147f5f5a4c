/*
 * Builds a behavior task from an empty requirement map and the given duration bounds; its continue
 * check returns true for every level, entity and game time.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class AlwaysAcceptingMap extends BehaviorTask<LivingEntity> {

    public AlwaysAcceptingMap(final int duration, final int maxDuration) {
        super(ImmutableMap.of(), duration, maxDuration);
    }

    @Override
    protected boolean canContinue(final ServerLevel level, final LivingEntity livingEntity, final long gameTime) {
        return true;
    }

}
