// Stand-in for the base game's melee attack brain task (host class, not rebuilt): hits the remembered attack target in reach, then waits the cooldown.
package app.core;

import com.google.common.collect.ImmutableMap;

public class TimedAttackBehavior extends BehaviorTask<MobEntity> {
    private final int cooldown;

    public TimedAttackBehavior(int cooldown) {
        super(ImmutableMap.of(ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT, ComponentTypes.ATTACK_COOLING_DOWN, MemoryStatus.VALUE_ABSENT));
        this.cooldown = cooldown;
    }

    public int getCooldown() {
        return this.cooldown;
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        mob.getBrain().getMemory(ComponentTypes.ATTACK_TARGET).ifPresent(target -> {
            mob.swingHand(Hand.MAIN_HAND);
            mob.doHurtTarget(target);
            mob.getBrain().setMemoryWithExpiry(ComponentTypes.ATTACK_COOLING_DOWN, true, (long) this.cooldown);
        });
    }
}
