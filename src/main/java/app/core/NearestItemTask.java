/*
 * Behavior task that, on a 1 in 10 roll while a nearby-entities memory is present, either sends
 * the mob to a surface position or gives it a target. In onStart, if a nearby entity already has
 * this mob as its TARGET, tryPlace sets a WALK_TARGET at a position from SurfaceFinder. Otherwise
 * findBest picks the entity followed by the fewest nearby entities, or findAnyCandidate supplies
 * any nearby entity, and assign writes TARGET, LOOK_TARGET and WALK_TARGET. Every choice is made
 * by reading the brain memories of this mob or of its neighbours.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

public class NearestItemTask extends BehaviorTask<AbstractAttackingMob> {
    private static final int SEARCH_RADIUS = 20;
    private static final int VERTICAL_RANGE = 8;
    private static final float CHANCE = 0.6F;
    private static final float CHANCE_SECONDARY = 0.6F;
    private static final int MAX_DISTANCE = 5;
    private static final int ATTEMPTS = 10;

    public NearestItemTask() {
        // The task needs NEARBY_ENTITIES set and WALK_TARGET empty; LOOK_TARGET and TARGET need
        // only be registered, because assign overwrites them.
        super(ImmutableMap.of(ComponentTypes.NEARBY_ENTITIES, MemoryStatus.VALUE_PRESENT, ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.LOOK_TARGET, MemoryStatus.REGISTERED, ComponentTypes.TARGET, MemoryStatus.REGISTERED));
    }

    @Override
    protected boolean canStart(ServerLevel world, AbstractAttackingMob entity) {
        // nextInt(10) == 0 gives a 1 in 10 chance per check. hasMemory matters because
        // getCandidates and findOwnerCandidate call get() on NEARBY_ENTITIES, which throws if the
        // memory is absent.
        return world.getRandom().nextInt(10) == 0 && this.hasMemory(entity);
    }

    @Override
    protected void onStart(ServerLevel world, AbstractAttackingMob entity, long time) {
        // An entity that already targets this mob takes priority over picking a target.
        LivingEntity owner = this.findOwnerCandidate(entity);
        if (owner != null) {
            this.tryPlace(world, entity, owner);
        } else {
            Optional<LivingEntity> optional = this.findBest(entity);
            if (optional.isPresent()) {
                assign(entity, optional.get());
            } else {
                this.findAnyCandidate(entity).ifPresent(target -> assign(entity, target));
            }
        }
    }

    private void tryPlace(ServerLevel world, AbstractAttackingMob entity, LivingEntity target) {
        // Up to ten tries. A null position, or one that fails isValidPosition, moves on to the
        // next try. If all ten fail, WALK_TARGET stays unset.
        for (int i = 0; i < 10; i++) {
            Vec32 pos = SurfaceFinder.findSafePosition(entity, SEARCH_RADIUS, VERTICAL_RANGE);
            if (pos != null && world.isValidPosition(new BlockPos(pos))) {
                entity.getBrainCache().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(pos, CHANCE, 0));
                return;
            }
        }
    }

    /**
     * All three memories are written together, so look, walk and attack all point at the same
     * entity.
     */
    private static void assign(AbstractAttackingMob mob, LivingEntity target) {
        Brain brain = mob.getBrainCache();
        brain.setMemory(ComponentTypes.TARGET, target);
        brain.setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(target, true));
        brain.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(new EntityTracker(target, false), CHANCE_SECONDARY, 1));
    }

    private Optional<LivingEntity> findAnyCandidate(AbstractAttackingMob mob) {
        // This may return an entity with no TARGET of its own, unlike findBest.
        return this.getCandidates(mob).stream().findAny();
    }

    private Optional<LivingEntity> findBest(AbstractAttackingMob mob) {
        // Entries are sorted by ascending count, so the first entry that passes the filter is the
        // least-followed target. For example, with counts {A=3, B=1, C=7}, C is dropped as above 5
        // and B is chosen. Counts are always at least 1, so the > 0 test never rejects an entry.
        return this.countByTarget(mob).entrySet().stream().sorted(Comparator.comparingInt(Map.Entry::getValue)).filter(entry -> entry.getValue() > 0 && entry.getValue() <= MAX_DISTANCE).map(Map.Entry::getKey).findFirst();
    }

    private Map<LivingEntity, Integer> countByTarget(AbstractAttackingMob mob) {
        HashMap map2 = Maps.newHashMap();
        // Only candidates that have a TARGET are counted; getTarget's get() relies on this filter.
        // compute starts a key at 1 and adds one for each further follower.
        this.getCandidates(mob).stream().filter(this::hasTarget).forEach(candidate -> map2.compute(this.getTarget(candidate), (BiFunction<LivingEntity, Integer, Integer>)((entity, count) -> count == null ? 1 : count + 1)));
        return map2;
    }

    private List<LivingEntity> getCandidates(AbstractAttackingMob mob) {
        return mob.getBrainCache().getMemory(ComponentTypes.NEARBY_ENTITIES).get();
    }

    private LivingEntity getTarget(LivingEntity entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.TARGET).get();
    }

    @Nullable
    private LivingEntity findOwnerCandidate(LivingEntity mob) {
        // Returns null rather than an empty Optional, and onStart tests for null.
        return mob.getBrainCache().getMemory(ComponentTypes.NEARBY_ENTITIES).get().stream().filter(candidate -> this.isOwnedBy(mob, candidate)).findAny().orElse(null);
    }

    private boolean hasTarget(LivingEntity entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.TARGET).isPresent();
    }

    private boolean isOwnedBy(LivingEntity mob, LivingEntity candidate) {
        // Uses reference comparison, so only the same entity instance counts as a match.
        return candidate.getBrainCache().getMemory(ComponentTypes.TARGET).filter(target -> target == mob).isPresent();
    }

    private boolean hasMemory(AbstractAttackingMob mob) {
        return mob.getBrainCache().hasMemoryValue(ComponentTypes.NEARBY_ENTITIES);
    }
}
