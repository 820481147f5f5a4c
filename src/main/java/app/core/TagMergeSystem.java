package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.stream.Stream;

/**
 * Merges tags that track the same position. Of the matching entities, the one with the largest
 * tag weight keeps its tracked position; the others have that memory erased.
 *
 * @see EntityHelper#findNearbyPeers
 */
public class TagMergeSystem extends BehaviorTask<Villager> {
    public final Condition2 source;

    public TagMergeSystem(Condition2 source) {
        super(ImmutableMap.of(
                ComponentTypes.TRACKED_POS, MemoryStatus.VALUE_PRESENT,
                ComponentTypes.MERGE_READY, MemoryStatus.VALUE_PRESENT
        ));

        this.source = source;
    }

    @Override
    protected void onTick(ServerLevel level, Villager entity, long gameTime) {
        DimensionPos dimCondition = entity.getBrain().getMemory(ComponentTypes.TRACKED_POS).get();

        // If no target is found at the tracked position, nothing is merged this tick.
        level.getPoiManager().getType(dimCondition.getPos()).ifPresent(target -> {
            Stream<Villager> peers = EntityUtil.findNearbyPeers(entity, v ->
                    v instanceof Villager && matchesTagged(dimCondition, target, (Villager) v)
            ).map(v -> (Villager) v);

            // The ticking entity seeds the reduction, so it competes with its peers. Each
            // comparison erases the tracked position of the loser, and only the final survivor
            // keeps it. The returned entity is not used. With no peers, nothing is erased.
            peers.reduce(entity, TagMergeSystem::pickLargerStripTag);
        });
    }

    /**
     * Returns the entity with the larger tag weight and erases the tracked position from the
     * other one.
     */
    private static Villager pickLargerStripTag(Villager v1, Villager v2) {
        Villager keep, erase;
        // On equal weights the second argument wins. Because v1 is the survivor carried so far, a
        // later peer with the same weight takes over, and the earlier entity is erased.
        if (v1.getTagWeight() > v2.getTagWeight()) {
            keep = v1;
            erase = v2;
        } else {
            keep = v2;
            erase = v1;
        }

        erase.getBrain().eraseMemory(ComponentTypes.TRACKED_POS);

        return keep;
    }

    /**
     * Matches entities that track the same position as the given one and whose tag condition
     * accepts the target.
     */
    private boolean matchesTagged(DimensionPos dimPos, Target2 target, Villager entity) {
        // hasTag runs first because calling get() on an absent memory would throw.
        return hasTag(entity) && dimPos.equals(entity.getBrain().getMemory(ComponentTypes.TRACKED_POS).get())
                && passesCondition(target, entity.getVillagerData().getProfession());
    }

    private boolean passesCondition(Target2 target, Condition2 condition) {
        return condition.getMatcher().getPredicate().test(target);
    }

    private boolean hasTag(Villager entity) {
        return entity.getBrain().getMemory(ComponentTypes.TRACKED_POS).isPresent();
    }
}
