// Stand-in for the base game's villager task that ends hiding once the time is up or the villager is far from its hiding place (host class, not rebuilt).
package app.core;

import com.google.common.collect.ImmutableMap;

public class SetHiddenState extends BehaviorTask<LivingEntity> {
    private final int maxSeconds;
    private final int closeEnough;
    private int ticksHidden;

    public SetHiddenState(int maxSeconds, int closeEnough) {
        super(ImmutableMap.of(ComponentTypes.HIDING_PLACE, MemoryStatus.VALUE_PRESENT));
        this.maxSeconds = maxSeconds * 20;
        this.closeEnough = closeEnough;
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
        if (++this.ticksHidden > this.maxSeconds) {
            this.ticksHidden = 0;
            entity.getBrain().eraseMemory(ComponentTypes.HIDING_PLACE);
        }
    }
}
