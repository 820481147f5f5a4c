/*
 * A brain task for a living entity with a remembered meeting point: it starts rarely and, when the
 * entity is close enough to that point and the block there is a bell, calls that block's activate
 * method.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class RandomStrollTask extends BehaviorTask<LivingEntity> {
    private static final float chance = 0.95f;
    public static final int maxDistance = 3;

    public RandomStrollTask() {
        super(ImmutableMap.of(ComponentTypes.MEETING_POINT, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected boolean canStart(ServerLevel serverLevel, LivingEntity livingEntity) {
        // nextFloat returns a value in [0, 1), so this passes only when the draw exceeds 0.95,
        // about one start in twenty.
        return serverLevel.random.nextFloat() > RandomStrollTask.chance;
    }

    @Override
    protected void onTick(ServerLevel serverLevel, LivingEntity livingEntity, long l) {
        // The constructor marks MEETING_POINT as VALUE_PRESENT, and the unchecked get() relies on
        // that memory being set while the task ticks.
        BlockPos blockPos = livingEntity.getBrainCache().getMemory(ComponentTypes.MEETING_POINT).get().getPos();
        // The distance limit is computed from xorKeySeed at each call, so changing that field
        // changes the radius.
        if (blockPos.closerThan(livingEntity.position(), Double.longBitsToDouble(xorKeySeed ^ 0xa48c95a61c73fd7aL))) {
            CachedBlockState blockState = serverLevel.getStateAt(blockPos);
            if (blockState.is(Blocks.bell)) {
                ((WallMountedBlock)blockState.getBlock()).activate(livingEntity, serverLevel, blockPos, null);
            }
        }
    }

    /**
     * Public mutable keys; xorKeySeed feeds the distance check in onTick.
     */
    public static volatile long xorKey = 6786390014596733739L, xorKeySeed = -1980293395461702278L;

}
