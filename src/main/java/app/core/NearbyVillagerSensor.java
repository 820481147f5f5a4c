/*
 * Refreshes a hoglin's memories of nearby threats and companions once per run. It first looks for
 * the nearest repellent block around the hoglin. It then scans the already sensed visible-entity
 * memory for piglins and hoglins and stores four things: the first piglin it finds, the list of
 * hoglins, the piglin count and the hoglin count. Every memory listed in getTargets is written on
 * each run, so stale values are replaced even when nothing is seen.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public class NearbyVillagerSensor extends TimedTask2<Hoglin> {
    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of(ComponentTypes.NEAREST_VISIBLE_ENTITIES, ComponentTypes.NEAREST_REPELLENT, ComponentTypes.NEAREST_VISIBLE_PIGLIN, ComponentTypes.VISIBLE_HOGLINS, ComponentTypes.VISIBLE_PIGLIN_COUNT, ComponentTypes.VISIBLE_HOGLIN_COUNT);
    }

    @Override
    protected void apply(ServerLevel level, Hoglin hoglinEntity) {
        Brain<?> brain = hoglinEntity.getBrainCache();
        // An empty Optional here clears the memory rather than leaving an old position.
        brain.setMemoryOptional(ComponentTypes.NEAREST_REPELLENT, this.findPoi(level, hoglinEntity));
        Optional<Piglin> optional = Optional.empty();
        int i = 0;
        List<Hoglin> list = Lists.newArrayList();
        Optional<RecipeMatcher> optional1 = brain.getMemory(ComponentTypes.NEAREST_VISIBLE_ENTITIES);
        // When no visible-entity memory exists, an empty matcher is used, so the piglin memory
        // ends up empty and both counts end up 0. Entities for which isUsingItemFreely is true are
        // skipped for both kinds.
        for (LivingEntity livingentity : optional1.orElse(RecipeMatcher.empty()).iterateMatching((entity) -> {
            return !entity.isUsingItemFreely() && (entity instanceof Piglin || entity instanceof Hoglin);
        })) {
            if (livingentity instanceof Piglin) {
                Piglin piglin = (Piglin) livingentity;
                ++i;
                // Only the first piglin in iteration order is kept as the nearest one; later
                // piglins just raise the count. For example, three piglins give a count of 3 and
                // the first of them.
                if (optional.isEmpty()) {
                    optional = Optional.of(piglin);
                }
            }

            if (livingentity instanceof Hoglin) {
                Hoglin hoglin = (Hoglin) livingentity;
                list.add(hoglin);
            }
        }

        brain.setMemoryOptional(ComponentTypes.NEAREST_VISIBLE_PIGLIN, optional);
        brain.setMemory(ComponentTypes.VISIBLE_HOGLINS, list);
        brain.setMemory(ComponentTypes.VISIBLE_PIGLIN_COUNT, i);
        brain.setMemory(ComponentTypes.VISIBLE_HOGLIN_COUNT, list.size());
    }

    private Optional<BlockPos> findPoi(ServerLevel level, Hoglin hoglinEntity) {
        // Searches around the hoglin's block position, with extents 8 and 4, for any block in the
        // REPELLENTS tag.
        return BlockPos.findClosestMatch(hoglinEntity.getBlockPos(), 8, 4, (pos) -> {
            return level.getStateAt(pos).is(BlockTags3.REPELLENTS);
        });
    }
}
