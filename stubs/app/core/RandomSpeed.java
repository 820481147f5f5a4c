// Stand-in for the base game's random stroll brain task (host class, not rebuilt): walks to a random position near the mob at the given speed.
package app.core;

import com.google.common.collect.ImmutableMap;

public class RandomSpeed extends BehaviorTask<MobEntity> {
    private final float speed;
    private final int horizontal;
    private final int vertical;

    public RandomSpeed(float speed) {
        this(speed, 10, 7);
    }

    public RandomSpeed(float speed, int horizontal, int vertical) {
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.speed = speed;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        Vec32 pos = PathFinder.findRandomPos(mob, this.horizontal, this.vertical);
        if (pos != null) {
            mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(pos, this.speed, 0));
        }
    }
}
