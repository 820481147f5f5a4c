// Stand-in for the base game's baby-follows-adult brain task (host class, not rebuilt): a baby walks to the remembered nearest adult when it is farther than the range allows.
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

public class FollowAdultTask extends BehaviorTask<MobEntity> {
    private final IntRange followRange;
    private final Function<LivingEntity, Float> speed;

    public FollowAdultTask(IntRange followRange, float speed) {
        this(followRange, entity -> speed);
    }

    public FollowAdultTask(IntRange followRange, Function<LivingEntity, Float> speed) {
        super(ImmutableMap.of(ComponentTypes.NEAREST_VISIBLE_ADULT, MemoryStatus.VALUE_PRESENT, ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.followRange = followRange;
        this.speed = speed;
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity mob) {
        return mob.isUsingItemFreely();
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(ComponentTypes.NEAREST_VISIBLE_ADULT).ifPresent(adult -> {
            Entity2 target = (Entity2) adult;
            // The range check runs here after the task has started, so it still starts and then
            // does nothing when the adult is out of range; the base game checks the range in its
            // start condition.
            if (!mob.isWithinRange(target, this.followRange.getMax() + 1) || mob.isWithinRange(target, this.followRange.getMin())) {
                return;
            }
            mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(new EntityTracker(target, false), this.speed.apply(mob), this.followRange.getMin() - 1));
        });
    }
}
