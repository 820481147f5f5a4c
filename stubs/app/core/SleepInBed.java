// Stand-in for the base game's villager task that sleeps in the remembered home bed (host class, not rebuilt): the stand-in never finds a bed to sleep in, so it never starts.
package app.core;

import com.google.common.collect.ImmutableMap;

public class SleepInBed extends BehaviorTask<LivingEntity> {
    public SleepInBed() {
        super(ImmutableMap.of(ComponentTypes.HOME, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        return false;
    }
}
