/*
 * Gives a mob a walk target on a random adjacent block, but only when WALK_TARGET is absent and
 * the mob's own block is not empty. onStart shuffles the 27 positions of the 3x3x3 cube around the
 * mob, its own included. It stores the first that is non-empty, standable and passes canReach as a
 * SearchRequest with the unmasked max distance.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

public class RandomStrollBehavior extends BehaviorTask<MobEntity> {

    // Stored masked with a per-run random key.
    private final float maxDistance;

    /**
     * There is one mask per class load. Its low 32 bits XOR the float bits in the constructor, and
     * getMaxDistance applies the same XOR to recover the value passed in.
     */
    private static final long xorMask = ThreadLocalRandom.current().nextLong();

    public RandomStrollBehavior(float maxDistance) {
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT));
        this.maxDistance = Float.intBitsToFloat(Float.floatToRawIntBits(maxDistance) ^ (int) xorMask);
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity mob) {
        return !level.isEmptyBlock(mob.blockPosition());
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        BlockPos pos = mob.blockPosition();
        List<BlockPos> collect = BlockPos.betweenClosedStream(pos.offset(-1, -1, -1), pos.offset(1, 1, 1)).map(BlockPos::immutable).collect(Collectors.toList());
        Collections.shuffle(collect);
        collect.stream().filter(blockPos -> !level.isEmptyBlock(blockPos)).filter(blockPos -> level.canStandAt(blockPos, mob)).filter(blockPos -> level.canReach(mob)).findFirst().ifPresent(blockPos -> mob.getBrainCache().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(blockPos, getMaxDistance(this), 0)));
    }

    public static float getMaxDistance(RandomStrollBehavior randomStrollBehavior) {
        return Float.intBitsToFloat(Float.floatToRawIntBits(randomStrollBehavior.maxDistance) ^ (int) xorMask);
    }
}
