// Stand-in for the base game's brain task that copies one memory into another for a sampled time while a condition holds (host class, not rebuilt).
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Predicate;

public class TargetFilterTask<E extends LivingEntity, T> extends BehaviorTask<E> {
    private final Predicate<E> condition;
    private final ComponentTypes<T> source;
    private final ComponentTypes<T> target;
    private final IntRange duration;

    public TargetFilterTask(Predicate<E> condition, ComponentTypes<T> source, ComponentTypes<T> target, IntRange duration) {
        super(ImmutableMap.of(source, MemoryStatus.VALUE_PRESENT, target, MemoryStatus.VALUE_ABSENT));
        this.condition = condition;
        this.source = source;
        this.target = target;
        this.duration = duration;
    }

    @Override
    protected boolean canStart(ServerLevel level, E entity) {
        return this.condition.test(entity);
    }

    @Override
    protected void onStart(ServerLevel level, E entity, long gameTime) {
        Brain<?> brain = entity.getBrain();
        brain.getMemory(this.source).ifPresent(value -> brain.setMemoryWithExpiry(this.target, value, (long) this.duration.sample(level.random)));
    }
}
