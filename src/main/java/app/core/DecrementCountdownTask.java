/*
 * Brain behavior that counts down the COUNTDOWN memory by one on each start while that memory is
 * present. Once the value is zero or below, it erases both the countdown and its source and has
 * the brain update its default activity. For example, a value of 2 becomes 1, then 0, and on the
 * third start it is cleared.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class DecrementCountdownTask extends BehaviorTask<LivingEntity> {
    public DecrementCountdownTask() {
        super(ImmutableMap.of(ComponentTypes.COUNTDOWN, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity creature, long gameTime) {
        Brain<?> brain = creature.getBrain();
        int i = brain.getMemory(ComponentTypes.COUNTDOWN).get();
        if (i <= 0) {
            brain.eraseMemory(ComponentTypes.COUNTDOWN);
            brain.eraseMemory(ComponentTypes.COUNTDOWN_SOURCE);
            brain.updateDefaultActivity();
        } else {
            brain.setMemory(ComponentTypes.COUNTDOWN, i - 1);
        }
    }
}
