/*
 * Scans a 9×5×9 box around the villager for blocks that its profession lists as secondary points
 * of interest. It stores every matching position, tagged with the current dimension, in the
 * SECONDARY_JOB_SITE memory. When nothing matches, it erases that memory instead, so no stale
 * positions remain. The task is constructed with a value of 40 passed to TimedTask2.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

public class SecondaryPoiSensor
        extends TimedTask2<Villager> {
    private static final int RADIUS_COUNT = 40;

    public SecondaryPoiSensor() {
        super(RADIUS_COUNT);
    }

    @Override
    protected void apply(ServerLevel level, Villager entity) {
        ResourceKey<Level> dimension = level.dimension();
        BlockPos origin = entity.blockPosition();
        List<DimensionPos> positions = Lists.newArrayList();
        int range = 4;
        // dx and dz span -4..4 and dy spans -2..2, which is 405 block checks per run.
        for (int dx = -4; dx <= 4; ++dx) {
            for (int dy = -2; dy <= 2; ++dy) {
                for (int dz = -4; dz <= 4; ++dz) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (!entity.getVillagerData().getProfession().getSecondaryPoi().contains(level.getBlockState(pos).getBlock())) continue;
                    positions.add(DimensionPos.of(dimension, pos));
                }
            }
        }
        Brain<?> brain = entity.getBrain();
        if (!positions.isEmpty()) {
            brain.setMemory(ComponentTypes.SECONDARY_JOB_SITE, positions);
        } else {
            brain.eraseMemory(ComponentTypes.SECONDARY_JOB_SITE);
        }
    }

    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of(ComponentTypes.SECONDARY_JOB_SITE);
    }
}
