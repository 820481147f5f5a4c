/*
 * Villager behavior task that, on each tick, clears the hurt-by and nearest-visible-hostile
 * memories and ticks the brain. It skips this when the villager is suppressed or holding, or when
 * the entity that hurt it is within a distance limit.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class EffectSweeperSystem extends BehaviorTask<Villager> {

    private static final int THRESHOLD = 36;
    public static volatile long decodeSeed = 3532926612008927057L;

    public EffectSweeperSystem() {
        super(ImmutableMap.of());
    }

    @Override
    protected void onTick(ServerLevel serverworld, Villager mobentity, long i) {
        // Any one of the three conditions skips the memory reset and the brain tick for this tick.
        boolean flag = HoldBehavior.isSuppressed(mobentity) || HoldBehavior.isHolding(mobentity) || hasQualifyingEffect(mobentity);
        if (!flag) {
            mobentity.getBrain().eraseMemory(ComponentTypes.HURT_BY);
            mobentity.getBrain().eraseMemory(ComponentTypes.NEAREST_VISIBLE_HOSTILE);
            mobentity.getBrain().tick(serverworld.getGameTime(), serverworld.getDayTime());
        }
    }

    private static boolean hasQualifyingEffect(Villager mobentity) {
        // The squared-distance limit is no literal: it is the double whose bits are decodeSeed
        // XORed with a fixed mask, so any write to the public volatile decodeSeed changes the
        // limit.
        return mobentity.getBrain().getMemory(ComponentTypes.HURT_BY_ENTITY).filter((livingentity) -> livingentity.distanceToSqr((Entity2)mobentity) <= java.lang.Double.longBitsToDouble(decodeSeed ^ 0x71457a090e50ff51L)).isPresent();
    }
}
