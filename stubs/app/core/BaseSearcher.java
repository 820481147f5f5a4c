// Stand-in for the base game's random stroll brain task (host class, not rebuilt): walks to a random position near the mob at the given speed; subclasses choose when and where.
package app.core;

import com.google.common.collect.ImmutableMap;

import javax.annotation.Nullable;

public class BaseSearcher extends BehaviorTask<AbstractAttackingMob> {
    protected final float speed;
    protected final int horizontal;
    protected final int vertical;
    private final boolean mayStrollFromWater;

    public BaseSearcher(float speed) {
        this(speed, 10, 7, true);
    }

    public BaseSearcher(float speed, boolean mayStrollFromWater) {
        this(speed, 10, 7, mayStrollFromWater);
    }

    public BaseSearcher(float speed, int horizontal, int vertical) {
        this(speed, horizontal, vertical, true);
    }

    private BaseSearcher(float speed, int horizontal, int vertical, boolean mayStrollFromWater) {
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.speed = speed;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.mayStrollFromWater = mayStrollFromWater;
    }

    @Override
    protected boolean canStart(ServerLevel level, AbstractAttackingMob mob) {
        return this.canSearch(level, mob);
    }

    /** Whether the mob may stroll now: on land, or also in water if allowed. */
    protected boolean canSearch(ServerLevel level, AbstractAttackingMob mob) {
        return this.mayStrollFromWater || !mob.isInWater();
    }

    @Override
    protected void onStart(ServerLevel level, AbstractAttackingMob mob, long gameTime) {
        Vec32 pos = this.findNextPosition(mob);
        if (pos != null) {
            mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(pos, this.speed, 0));
        }
    }

    /** Where to stroll to; null for nowhere. */
    @Nullable
    protected Vec32 findNextPosition(AbstractAttackingMob mob) {
        return PathFinder.findRandomPos(mob, this.horizontal, this.vertical);
    }
}
