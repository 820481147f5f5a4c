/*
 * A brain behaviour that, on rare checks, sends a living entity toward a nearby villager when it
 * is near a remembered position in its own dimension. The constructor's memory map requires that
 * position and the visible-entity list to be present, and no target to be held. canStart tests the
 * random gate first, then the dimension, the distance and whether a villager is visible. onStart
 * picks a villager within range and writes the target, tracker and walk-request memories. The
 * distance, range and speed each come from a static key XORed with a mask.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class MemoryTaskBehavior extends BehaviorTask<LivingEntity> {

    private static final float SPEED_MODIFIER = 0.3F;

    public static volatile long DISTANCE_KEY;

    public static volatile long SPEED_KEY;
    public static volatile long RANGE_KEY = 481070220741433981L;

    static {
        SPEED_KEY = 8158519302339789510L;
        DISTANCE_KEY = 1703861169631012865L;
    }

    public MemoryTaskBehavior() {
        // SEARCH_REQUEST and ENTITY_TRACKER only need to be registered, so onStart may overwrite
        // them. TARGET_ENTITY must be absent, so the task does not start while a target is already
        // held.
        super(ImmutableMap.of(ComponentTypes.SEARCH_REQUEST, MemoryStatus.REGISTERED, ComponentTypes.ENTITY_TRACKER, MemoryStatus.REGISTERED, ComponentTypes.DIMENSION_POS, MemoryStatus.VALUE_PRESENT, ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES, MemoryStatus.VALUE_PRESENT, ComponentTypes.TARGET_ENTITY, MemoryStatus.VALUE_ABSENT));
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        // The distance limit is DISTANCE_KEY XOR the mask, read as a double, and measured from the
        // remembered position to the entity.
        Brain<?> brain = entity.getBrainCache();
        Optional<DimensionPos> optional = brain.getMemory(ComponentTypes.DIMENSION_POS);
        // nextInt(100) == 0 gives a 1 in 100 chance per check. Because && short-circuits, most
        // calls stop here, and get() on NEAREST_VISIBLE_LIVING_ENTITIES is backed by its
        // VALUE_PRESENT requirement.
        return level.getRandom().nextInt(100) == 0 && optional.isPresent() && level.getDimension() == ((DimensionPos)optional.get()).getDimension() && ((DimensionPos)optional.get()).getPos().closerThan(entity.position(), Double.longBitsToDouble(DISTANCE_KEY ^ 0x57b554b4d2702801L)) && brain.getMemory(ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES).get().anyMatch(candidate -> EntityType.VILLAGER.equals(candidate.getType()));
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long time) {
        Brain<?> brain = entity.getBrainCache();
        // distanceToSqr gives a squared distance, so the range decoded from RANGE_KEY is compared
        // as a square. findFirst takes the first qualifying villager in the list's order, not the
        // nearest. If none qualifies, no memory is written.
        brain.getMemory(ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES).flatMap((entities) -> entities.findFirst((candidate) -> EntityType.VILLAGER.equals(candidate.getType()) && candidate.distanceToSqr((Entity2) entity) <= Double.longBitsToDouble(RANGE_KEY ^ 0x46ed1ad1234fda7dL))).ifPresent((target) -> {
                brain.setMemory(ComponentTypes.TARGET_ENTITY, target);
                brain.setMemory(ComponentTypes.ENTITY_TRACKER, new EntityTracker(target, true));
                // The walk request gets its own tracker, built with false, separate from the one
                // stored under ENTITY_TRACKER. Its speed is SPEED_KEY XOR the mask, read as float
                // bits.
                brain.setMemory(ComponentTypes.SEARCH_REQUEST, new SearchRequest(new EntityTracker(target, false), Float.intBitsToFloat((int) (SPEED_KEY ^ 0x7138e21453b81b5cL)), 1));
            });
    }
}
