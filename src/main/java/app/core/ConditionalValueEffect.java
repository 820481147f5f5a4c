/*
 * Brain task that runs when its predicate passes. It sets a WALK_TARGET memory toward the entity's
 * SOURCE memory, carrying a float from the value function and the unmasked integer.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.Predicate;

public class ConditionalValueEffect
extends BehaviorTask<LivingEntity> {
    private final Function<LivingEntity, Float> valueFunction;
    private final int maskedValue;
    private final Predicate<LivingEntity> condition;
    // Per-run random key; the stored value is kept XOR-masked with it.
    private static final long MASK_KEY = ThreadLocalRandom.current().nextLong();

    public ConditionalValueEffect(float value, int mask) {
        // A shortcut whose predicate always passes and whose value is always the same float.
        this(entity -> true, entity -> value, mask);
    }

    public ConditionalValueEffect(Predicate<LivingEntity> condition, Function<LivingEntity, Float> valueFunction, int mask) {
        // Requires WALK_TARGET to be absent and SOURCE to be present; the unchecked get in onStart
        // relies on SOURCE being there.
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.SOURCE, MemoryStatus.VALUE_PRESENT));
        this.valueFunction = valueFunction;
        // The int is XORed with the long key and cast back. unmaskValue applies the same XOR, and
        // because XOR undoes itself on the low 32 bits, it returns the original mask.
        this.maskedValue = (int)(mask ^ MASK_KEY);
        this.condition = condition;
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        return this.condition.test(entity);
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity source, long gameTime) {
        Brain<?> memories = source.getBrainCache();
        Source component = memories.getMemory(ComponentTypes.SOURCE).get();
        memories.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(component, this.valueFunction.apply(source).floatValue(), ConditionalValueEffect.unmaskValue(this)));
    }

    public static int unmaskValue(ConditionalValueEffect effect) {
        return (int)(effect.maskedValue ^ MASK_KEY);
    }
}
