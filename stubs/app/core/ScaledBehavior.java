// Stand-in for the base game's brain task that walks away from the remembered avoid target (host class, not rebuilt).
package app.core;

import com.google.common.collect.ImmutableMap;

public class ScaledBehavior extends BehaviorTask<MobEntity> {
    private final float speed;

    public ScaledBehavior(float speed) {
        super(ImmutableMap.of(ComponentTypes.AVOID_TARGET, MemoryStatus.VALUE_PRESENT, ComponentTypes.WALK_TARGET, MemoryStatus.REGISTERED));
        this.speed = speed;
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(ComponentTypes.AVOID_TARGET).ifPresent(threat -> {
            Vec32 away = PathFinder.getPosAway(mob, 16, 7, threat.position());
            if (away != null) {
                mob.getBrain().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(away, this.speed, 0));
            }
        });
    }
}
