// Stand-in for the base game's brain task that walks to a nearby spot under open sky (host class, not rebuilt): runs while the mob cannot see the sky; the stand-in finds no such spot.
package app.core;

import com.google.common.collect.ImmutableMap;

public class FindSafeSpotTask extends BehaviorTask<LivingEntity> {
    protected final float speedModifier;

    public FindSafeSpotTask(float speedModifier) {
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.speedModifier = speedModifier;
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        return this.shouldRun(level, entity);
    }

    /** Whether to look for a spot: only while the mob cannot see the sky. */
    protected boolean shouldRun(ServerLevel level, LivingEntity entity) {
        return !level.canSeeSky(entity.getBlockPos());
    }
}
