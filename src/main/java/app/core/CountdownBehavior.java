/*
 * A piglin task that runs while the owner's offhand is empty and the required memories are
 * present, counting each start spent trying to reach the admired item. Once the count goes past a
 * limit, it erases the admiring memory and the counter and blocks walking to the item for a set
 * time. Both limits are stored masked with a random SALT chosen once at class load and are read
 * back only through the static accessors.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class CountdownBehavior<E extends Piglin> extends BehaviorTask<E> {
    // Both int fields hold their value XOR-ed with SALT; use the static accessors.
    private static final long SALT = ThreadLocalRandom.current().nextLong();
    private final int minValue;
    private final int maxValue;

    public CountdownBehavior(int minValue, int maxValue) {
        // The task may start only when the admiring item and nearest wanted item are present; the
        // other two memories need only be registered.
        super(ImmutableMap.of(ComponentTypes.ADMIRING_ITEM, MemoryStatus.VALUE_PRESENT,
                ComponentTypes.NEAREST_VISIBLE_WANTED_ITEM, MemoryStatus.VALUE_PRESENT, ComponentTypes.TIME_TRYING_TO_REACH_ADMIRE_ITEM,
                MemoryStatus.REGISTERED, ComponentTypes.DISABLE_WALK_TO_ADMIRE_ITEM, MemoryStatus.REGISTERED));
        // Only the low 32 bits survive the cast, and XOR with the same SALT restores them, so any
        // int round-trips through these fields.
        this.minValue = (int) (minValue ^ SALT);
        this.maxValue = (int) (maxValue ^ SALT);
    }

    @Override
    protected boolean canStart(ServerLevel pLevel, E pOwner) {
        return pOwner.getOffhandItem().isEmpty();
    }

    @Override
    protected void onStart(ServerLevel pLevel, E pEntity, long pGameTime) {
        Brain<?> brain = pEntity.getBrain();
        Optional<Integer> optional = brain.getMemory(ComponentTypes.TIME_TRYING_TO_REACH_ADMIRE_ITEM);
        // The first start seeds the counter at 0 instead of checking the limit.
        if (!optional.isPresent()) {
            brain.setMemory(ComponentTypes.TIME_TRYING_TO_REACH_ADMIRE_ITEM, 0);
        } else {
            int i = optional.get();
            // With a limit of 100, a counter of 100 becomes 101, and the next start, seeing 101,
            // clears the memories and sets the walk block.
            if (i > getMax(this)) {
                brain.eraseMemory(ComponentTypes.ADMIRING_ITEM);
                brain.eraseMemory(ComponentTypes.TIME_TRYING_TO_REACH_ADMIRE_ITEM);
                brain.setMemoryWithExpiry(ComponentTypes.DISABLE_WALK_TO_ADMIRE_ITEM, true, getMin(this));
            } else {
                brain.setMemory(ComponentTypes.TIME_TRYING_TO_REACH_ADMIRE_ITEM, i + 1);
            }

        }
    }

    /**
     * Unmasks the minValue field, so it yields the constructor's first argument; getMin below
     * unmasks maxValue, the second.
     */
    public static int getMax(CountdownBehavior pBehavior) {
        return (int) (pBehavior.minValue ^ SALT);
    }

    public static int getMin(CountdownBehavior pBehavior) {
        return (int) (pBehavior.maxValue ^ SALT);
    }
}
