/*
 * Lets an entity pick the first visible mob that passes a filter and lies within a maximum
 * distance, then makes that mob its look target. Four constructors turn a tag, a category, an
 * exact type or "anything" into a predicate and pass it to the predicate constructor. The
 * predicate constructor declares that the task needs no attack target and a present visible-mobs
 * memory. canStart finds and caches the match in target, and onStart consumes it, so onStart
 * depends on a canStart call that has just returned true. The distance is compared squared, and it
 * is held masked with a per-class random key.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class FindTargetBehavior extends BehaviorTask<LivingEntity> {
    private final Predicate<LivingEntity> filter;
    private final float maxDistanceSquared;
    private Optional<LivingEntity> target = Optional.empty();

    public FindTargetBehavior(Tag3<EntityType<?>> tag, float maxDistance) {
        this(entity -> entity.getType().isIn(tag), maxDistance);
    }

    public FindTargetBehavior(MobCategory category, float maxDistance) {
        this(entity -> category.equals(entity.getType().getCategory()), maxDistance);
    }

    public FindTargetBehavior(EntityType<?> type, float maxDistance) {
        this(entity -> type.equals(entity.getType()), maxDistance);
    }

    public FindTargetBehavior(float maxDistance) {
        this(entity -> true, maxDistance);
    }

    public FindTargetBehavior(Predicate<LivingEntity> filter, float maxDistance) {
        // The behaviour may start only when ATTACK_TARGET is absent and VISIBLE_MOBS is present;
        // the unguarded get in canStart relies on the second condition.
        super(ImmutableMap.of(ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.VISIBLE_MOBS, MemoryStatus.VALUE_PRESENT));
        this.filter = filter;
        // stored masked with xorKey; read back through getMaxDistanceSquared
        this.maxDistanceSquared = Float.intBitsToFloat(Float.floatToRawIntBits(maxDistance * maxDistance)^(int)xorKey);
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        // The distance check is added after the filter, and the squared limit is unmasked on each
        // test, so no square root is needed.
        this.target = entity.getBrainCache().getMemory(ComponentTypes.VISIBLE_MOBS).get().findFirst(this.filter.and(other -> other.distanceToSqr((Entity2)entity) <= getMaxDistanceSquared(this)));
        return this.target.isPresent();
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long time) {
        entity.getBrainCache().setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(this.target.get(), true));
        // Clearing the cached target keeps a stale match from leaking into a later start.
        this.target = Optional.empty();
    }

    /**
     * XOR with the same key twice restores the original bits, so a maxDistance of 8 reads back as
     * exactly 64.
     */
    static public float getMaxDistanceSquared(FindTargetBehavior behavior) {
        return Float.intBitsToFloat(Float.floatToRawIntBits(behavior.maxDistanceSquared)^(int)xorKey);
       }

    /**
     * The key is drawn once when the class loads, so the stored field only means something when
     * read through getMaxDistanceSquared.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
}
