// Stand-in for the base game's villager task that walks to the closest free home (host class, not rebuilt): walks to the remembered home when it is in this dimension.
package app.core;

import com.google.common.collect.ImmutableMap;

public class SetClosestHomeAsWalkTarget extends BehaviorTask<LivingEntity> {
    private final float speed;
    private final int closeEnough;

    public SetClosestHomeAsWalkTarget(float speed, int closeEnough) {
        super(ImmutableMap.of(ComponentTypes.HOME, MemoryStatus.VALUE_PRESENT, ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.speed = speed;
        this.closeEnough = closeEnough;
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
        entity.getBrain().getMemory(ComponentTypes.HOME).ifPresent(home -> {
            if (home.getDimension() == level.dimension()) {
                entity.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(home.getPos(), this.speed, this.closeEnough));
            }
        });
    }
}
