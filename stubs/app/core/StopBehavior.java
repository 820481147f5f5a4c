// Stand-in for the base game's crossbow attack brain task (host class, not rebuilt): while an attack target is remembered the mob looks at it; it fires nothing.
package app.core;

import com.google.common.collect.ImmutableMap;

public class StopBehavior extends BehaviorTask<MobEntity> {
    public StopBehavior() {
        super(ImmutableMap.of(ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT), 1200);
    }

    @Override
    protected boolean canContinue(ServerLevel level, MobEntity mob, long gameTime) {
        return mob.getBrain().hasMemoryValue(ComponentTypes.ATTACK_TARGET);
    }

    @Override
    protected void onTick(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(ComponentTypes.ATTACK_TARGET).ifPresent(target -> mob.getLookControl().setLookAt(target, 30.0F, 30.0F));
    }
}
