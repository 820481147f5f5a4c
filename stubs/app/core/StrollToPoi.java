// Stand-in for the base game's stroll-to-point-of-interest brain task (host class, not rebuilt): walks back to the remembered position when farther than the allowed distance.
package app.core;

import com.google.common.collect.ImmutableMap;

public class StrollToPoi extends BehaviorTask<MobEntity> {
    private final ComponentTypes<DimensionPos> memory;
    private final float speed;
    private final int closeEnough;
    private final int maxDistance;

    public StrollToPoi(ComponentTypes<DimensionPos> memory, float speed, int closeEnough, int maxDistance) {
        super(ImmutableMap.of(memory, MemoryStatus.VALUE_PRESENT, ComponentTypes.WALK_TARGET, MemoryStatus.REGISTERED));
        this.memory = memory;
        this.speed = speed;
        this.closeEnough = closeEnough;
        this.maxDistance = maxDistance;
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(this.memory).ifPresent(pos -> {
            if (pos.getDimension() == level.dimension() && pos.getPos().closerThan(mob.blockPosition(), this.maxDistance)) {
                mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(pos.getPos(), this.speed, this.closeEnough));
            }
        });
    }
}
