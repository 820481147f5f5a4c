/*
 * This sensor sets a flag memory on an entity whenever its nearest-living-entities memory contains
 * an iron golem. The flag is stored with an expiry computed on each call from the shared volatile
 * xorKey.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public class ThreatSensor extends TimedTask2<LivingEntity> {
    private static final int DEFAULT_SIZE = 200;
    private static final int MAX_SIZE = 600;
    public static volatile long xorKey = -4858051300317963428L;

    public ThreatSensor() {
        // The default constructor passes a size of 200 to the superclass.
        this(200);
    }

    public ThreatSensor(int size) {
        super(size);
    }

    @Override
    protected void apply(ServerLevel level, LivingEntity entity) {
        checkAndFlag(entity);
    }

    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of(ComponentTypes.NEAREST_LIVING_ENTITIES);
    }

    public static void checkAndFlag(LivingEntity livingEntity) {
        Optional<List<LivingEntity>> optional = livingEntity.getBrainCache().getMemory(ComponentTypes.NEAREST_LIVING_ENTITIES);
        // An absent memory, or a list with no iron golem, leaves the entity unchanged; an existing
        // flag is not cleared here.
        if (optional.isPresent() && optional.get().stream().anyMatch((entity) -> {
            return entity.getType().equals(EntityType.IRON_GOLEM);
        })) {
            setFlag(livingEntity);
        }

    }

    public static void setFlag(LivingEntity entity) {
        // The expiry is xorKey XOR a fixed constant, read when setFlag runs, so a new xorKey value
        // changes later expiries.
        entity.getBrainCache().setMemoryWithExpiry(ComponentTypes.FLAG, true, xorKey ^ 0xbc94bc14d7ec5904L);
    }
}
