/*
 * A task that turns a mob's look control toward its LOOK_TARGET memory and erases that memory when
 * it stops.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class MemoryBehavior extends BehaviorTask<MobEntity> {
    public MemoryBehavior(int minDuration, int maxDuration) {
        super(ImmutableMap.of(
            ComponentTypes.LOOK_TARGET,
            MemoryStatus.VALUE_PRESENT
        ), minDuration, maxDuration);
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity mob) {
        // Besides the memory being present, the stored target must accept this mob, or the task
        // does not start.
        return mob.getBrainCache()
            .getMemory(ComponentTypes.LOOK_TARGET)
            .filter(e -> e.accepts(mob))
            .isPresent();
    }

    @Override
    protected void onStop(ServerLevel level, MobEntity mob, long gameTime) {
        // Erasing the memory means canStart fails until a new look target is stored.
        mob.getBrainCache().eraseMemory(ComponentTypes.LOOK_TARGET);
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity entity, long gameTime) {
        // The mob aims once, at the target's position as read at start.
        entity.getBrainCache().getMemory(ComponentTypes.LOOK_TARGET).ifPresent(e -> entity.getLookControl().setLookAt(e.currentPosition().x, e.currentPosition().y, e.currentPosition().z));
    }
}
