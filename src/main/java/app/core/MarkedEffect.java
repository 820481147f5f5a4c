/*
 * Behaviour task over a living entity: the map given to the superclass requires REGISTERED_MEMORY
 * to be registered, TIMED_MEMORY to be absent and the given module to be present. On start it
 * stores true in TIMED_MEMORY with an expiry of the decoded key, then erases REGISTERED_MEMORY.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class MarkedEffect extends BehaviorTask<LivingEntity> {
    // The key is kept XOR-masked with a per-run salt.
    private final int key;
    /**
     * Drawn once when the class loads, so every instance in a run shares the same salt.
     */
    private static final long xorSalt = ThreadLocalRandom.current().nextLong();

    public MarkedEffect(ComponentTypes<?> memoryModule, int key) {
        super(ImmutableMap.of(ComponentTypes.REGISTERED_MEMORY, MemoryStatus.REGISTERED, ComponentTypes.TIMED_MEMORY, MemoryStatus.VALUE_ABSENT, memoryModule, MemoryStatus.VALUE_PRESENT));
        // The long XOR is cast to int, keeping its low 32 bits. getKey XORs those bits with the
        // same salt, and the salt's low bits cancel, so it returns the original key.
        this.key = (int) (key ^ xorSalt);
    }

    @Override
    protected void onStart(ServerLevel serverLevel, LivingEntity livingEntity, long l) {
        livingEntity.getBrainCache().setMemoryWithExpiry(ComponentTypes.TIMED_MEMORY, Boolean.valueOf(true), getKey(this));
        livingEntity.getBrainCache().eraseMemory(ComponentTypes.REGISTERED_MEMORY);
    }

    public static int getKey(MarkedEffect effect) {
        return (int) (effect.key ^ xorSalt);
    }
}
