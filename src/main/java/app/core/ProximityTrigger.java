/*
 * Brain task that picks a nearby visible entity of one type as both the interaction target and the
 * look target. canStart checks the visible-entities memory for any entity that matches. onTick
 * then takes the first match whose squared distance is within the stored range and writes it into
 * both target memories. The squared range is kept masked with a per-run random seed and unmasked
 * through getHash.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

/**
 * Sets {@link ComponentTypes#INTERACTION_TARGET} and {@link ComponentTypes#LOOK_TARGET} to the first entity
 * in {@link ComponentTypes#VISIBLE_ENTITIES} of the given entity type within range.
 */
public class ProximityTrigger extends BehaviorTask<LivingEntity> {
    private static final long seed = ThreadLocalRandom.current().nextLong();
    private final EntityType<?> type;
    // squared range, stored XOR-masked with the seed
    private final int hash;
    private final Predicate<LivingEntity> entityPredicate;
    private final Predicate<LivingEntity> extraEntityPredicate;

    public ProximityTrigger(EntityType<?> type, int base, Predicate<LivingEntity> entityPredicate, Predicate<LivingEntity> extraEntityPredicate) {
        // The task may start only while no interaction target is set and visible entities are
        // remembered; the look target is only registered.
        super(ImmutableMap.of(ComponentTypes.LOOK_TARGET, MemoryStatus.REGISTERED,
                ComponentTypes.INTERACTION_TARGET, MemoryStatus.VALUE_ABSENT,
                ComponentTypes.VISIBLE_ENTITIES, MemoryStatus.VALUE_PRESENT));
        this.type = type;
        // base*base is widened to long, XORed with the seed and cut to int; getHash XORs the same
        // seed back into those low 32 bits, so for example base 8 comes back as 64.
        this.hash = (int) ((base * base) ^ seed);
        this.entityPredicate = extraEntityPredicate;
        this.extraEntityPredicate = entityPredicate;
    }

    public ProximityTrigger(EntityType<?> type, int base) {
        this(type, base, e -> true, e -> true);
    }

    public static int getHash(ProximityTrigger task) {
        return (int) (task.hash ^ seed);
    }

    private boolean isTarget(LivingEntity living) {
        return this.type.equals(living.getType()) && this.entityPredicate.test(living);
    }

    @Override
    public boolean canStart(ServerLevel level, LivingEntity entity) {
        return this.extraEntityPredicate.test(entity) && getCachedValue(entity).anyMatch(this::isTarget);
    }

    @Override
    public void onTick(ServerLevel level, LivingEntity entity, long gameTime) {
        super.onTick(level, entity, gameTime);
        Brain<?> brain = entity.getBrainCache();

        brain.getMemory(ComponentTypes.VISIBLE_ENTITIES)
                .flatMap(match -> match.findFirst(pos -> pos.distanceToSqr(entity) <= ProximityTrigger.getHash(this) &&
                        this.isTarget(pos)))
                .ifPresent(target -> {
                    brain.setMemory(ComponentTypes.INTERACTION_TARGET, target);
                    brain.setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(target, true));
                });
    }

    private RecipeMatcher getCachedValue(LivingEntity entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.VISIBLE_ENTITIES).get();
    }
}
