// Stand-in for the base game's follow-temptation brain task (host class, not rebuilt): walks toward the player remembered as tempting, at a speed the mob gives.
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

public class LookAroundTask extends BehaviorTask<MobEntity> {
    private final Function<LivingEntity, Float> speed;

    public LookAroundTask(Function<LivingEntity, Float> speed) {
        super(ImmutableMap.of(ComponentTypes.TEMPTING_PLAYER, MemoryStatus.VALUE_PRESENT), 100);
        this.speed = speed;
    }

    @Override
    protected boolean canContinue(ServerLevel level, MobEntity mob, long gameTime) {
        return mob.getBrain().hasMemoryValue(ComponentTypes.TEMPTING_PLAYER);
    }

    @Override
    protected void onTick(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(ComponentTypes.TEMPTING_PLAYER).ifPresent(player ->
            mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(new EntityTracker((Entity2) player, false), this.speed.apply(mob), 2)));
    }
}
