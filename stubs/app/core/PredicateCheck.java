// Stand-in for the base game's brain task that forgets the avoid target once it no longer matters (host class, not rebuilt): too far away, or the condition no longer holds.
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.BiPredicate;

public class PredicateCheck extends BehaviorTask<Piglin> {
    private final int range;
    private final BiPredicate<Piglin, Entity2> condition;

    public PredicateCheck(int range, BiPredicate<Piglin, Entity2> condition) {
        super(ImmutableMap.of(ComponentTypes.AVOID_TARGET, MemoryStatus.VALUE_PRESENT));
        this.range = range;
        this.condition = condition;
    }

    @Override
    protected void onStart(ServerLevel level, Piglin piglin, long gameTime) {
        piglin.getBrain().getMemory(ComponentTypes.AVOID_TARGET).ifPresent(threat -> {
            if (!this.condition.test(piglin, threat) || !threat.isWithinRange(piglin, this.range)) {
                piglin.getBrain().eraseMemory(ComponentTypes.AVOID_TARGET);
            }
        });
    }
}
