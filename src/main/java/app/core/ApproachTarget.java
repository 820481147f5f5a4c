/*
 * Behavior task that picks the first nearby entity of one exact type that passes a filter and lies
 * within a maximum distance, stores it in a chosen memory, and points the look and walk targets at
 * it. canStart checks only the self filter, the type and the target filter over the
 * nearby-entities memory. onStart repeats that scan with the distance check added and writes the
 * three memories. Speed, search range and the squared maximum distance are stored masked and read
 * through the static getters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class ApproachTarget<E extends LivingEntity, T extends LivingEntity> extends BehaviorTask<E> {
    private final int searchRange;
    private final float speed;
    private final EntityType<? extends T> entityType;
    private final int maxDistance;
    private final Predicate<T> targetFilter;
    private final Predicate<E> selfFilter;
    private final ComponentTypes<T> targetMemory;
    /**
     * Drawn once when the class loads and shared by every instance. Each masked field is XORed
     * with it on store and again in the getters, so reading such a field directly gives a
     * meaningless value.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    // Constructor to initialize the behavior task with the specified parameters
    public ApproachTarget(EntityType<? extends T> entityType, int maxDistance, Predicate<E> selfFilter, Predicate<T> targetFilter,
                              ComponentTypes<T> targetMemory, float speed, int searchRange) {
        super(ImmutableMap.of(ComponentTypes.lookTarget, MemoryStatus.REGISTERED,
                              ComponentTypes.walkTarget, MemoryStatus.VALUE_ABSENT,
                              ComponentTypes.nearbyEntities, MemoryStatus.VALUE_PRESENT));
        this.entityType = entityType;
        this.speed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speed) ^ xorKey));
        // Multiplication binds tighter than XOR, so the square is what gets masked: a maxDistance
        // of 8 is kept as 64 and compared against squared distances in isValidTarget.
        this.maxDistance = (int)(maxDistance * maxDistance ^ xorKey);
        this.searchRange = (int)(searchRange ^ xorKey);
        this.targetFilter = targetFilter;
        this.selfFilter = selfFilter;
        this.targetMemory = targetMemory;
    }

    // Static factory method for creating an instance with default predicates
    public static <T extends LivingEntity> ApproachTarget<LivingEntity, T> create(EntityType<? extends T> entityType, int maxDistance, ComponentTypes<T> targetMemory, float speed, int searchRange) {
        return new ApproachTarget<>(entityType, maxDistance, entity -> true, target -> true, targetMemory, speed, searchRange);
    }

    // Static factory method for creating an instance with a specified target filter
    public static <T extends LivingEntity> ApproachTarget<LivingEntity, T> create(EntityType<? extends T> entityType, int maxDistance, Predicate<T> targetFilter, ComponentTypes<T> targetMemory, float speed, int searchRange) {
        return new ApproachTarget<>(entityType, maxDistance, entity -> true, targetFilter, targetMemory, speed, searchRange);
    }

    // Combining conditions for task start
    @Override
    protected boolean canStart(ServerLevel ctx, E entity) {
        return this.selfFilter.test(entity) && hasValidTarget(entity);
    }

    /**
     * Assumes the nearby-entities memory holds a value; Optional.get throws NoSuchElementException
     * when it is empty.
     */
    private boolean hasValidTarget(E entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.nearbyEntities)
                .get()
                .anyMatch(this::matchesTarget);
    }

    private boolean matchesTarget(LivingEntity target) {
        // The cast to T is unchecked and relies on the exact type match just before it. No
        // distance is checked here, so onStart may still find no target.
        return entityType.equals(target.getType()) && targetFilter.test((T) target);
    }

    // Method executed when the task starts
    @Override
    protected void onStart(ServerLevel ctx, E entity, long gameTime) {
        Brain brain = entity.getBrainCache();
        Optional<? extends RecipeMatcher> nearbyEntities = brain.getMemory(ComponentTypes.nearbyEntities);

        if (!nearbyEntities.isEmpty()) {
            RecipeMatcher entities = nearbyEntities.get();
            // Takes the first match in the memory's order; if no candidate is within range, no
            // memory is written.
            entities.findFirst(x -> isValidTarget(entity, x))
                    .ifPresent(target -> {
                        brain.setMemory(this.targetMemory, (T) target);
                        brain.setMemory(ComponentTypes.lookTarget, new EntityTracker(target, true));
                        brain.setMemory(ComponentTypes.walkTarget, new SearchRequest(new EntityTracker(target, false), getSpeed(this), getSearchRange(this)));
                    });
        }
    }

    private boolean isValidTarget(E entity, LivingEntity target) {
        // Example: with a stored limit of 64, a target at distance 7 (squared 49) passes and one
        // at distance 9 (squared 81) fails.
        return entityType.equals(target.getType()) &&
               target.distanceToSqr((Entity2) entity) <= getMaxDistance(this) &&
               targetFilter.test((T) target);
    }

    /**
     * The stored int is widened to long, XORed with the same key and cast back, which restores the
     * original low 32 bits.
     */
    public static int getSearchRange(ApproachTarget task) {
        return (int)(task.searchRange ^ xorKey);
    }

    public static float getSpeed(ApproachTarget task) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(task.speed) ^ xorKey));
    }

    public static int getMaxDistance(ApproachTarget task) {
        return (int)(task.maxDistance ^ xorKey);
    }
}
