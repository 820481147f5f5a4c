/*
 * Brain task that runs only while a position memory is present. canStart requires the remembered
 * position to be in the entity's current dimension and within a distance derived from xorKey.
 * onStart erases the memory if the remembered level is missing or its point of interest no longer
 * matches the filter. If that block is instead an occupied bed and this entity is awake, it also
 * releases the POI and sends a debug update.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Predicate;

public class MemoryCheckBehavior extends BehaviorTask<LivingEntity> {

    private final ComponentTypes<DimensionPos> memoryType;
    private final Predicate<Target2> filter;

    private static final int limit = 16;

    public MemoryCheckBehavior(Target2 block, ComponentTypes<DimensionPos> memoryType) {
        super(ImmutableMap.of(memoryType, MemoryStatus.VALUE_PRESENT));
        this.filter = block.getPredicate();
        this.memoryType = memoryType;
    }

    @Override
    protected boolean canStart(ServerLevel world, LivingEntity entity) {
        // get() is called without a check because the constructor requires the memory to be
        // VALUE_PRESENT before the task runs.
        DimensionPos pos = entity.getBrainCache().getMemory(this.memoryType).get();
        return world.getDimensionKey() == pos.getDimension() && pos.getPos().closerThan(entity.position(), Double.longBitsToDouble(xorKey ^ 0x328d2b5ddb01fb43L));
    }


    @Override
    protected void onStart(ServerLevel world, LivingEntity entity, long time) {
        Brain<?> brain = entity.getBrainCache();
        DimensionPos globalPos = brain.getMemory(this.memoryType).get();
        BlockPos blockPos = globalPos.getPos();
        ServerLevel clickHandler = world.getServer().getLevel(globalPos.getDimension());

        if (clickHandler == null || this.isFiltered(clickHandler, blockPos)) {
            brain.eraseMemory(this.memoryType);
        } else if (this.isReady(clickHandler, blockPos, entity)) {
            brain.eraseMemory(this.memoryType);
            world.getPoiManager().release(blockPos);
            PacketDebugUtil.sendPoiUpdate(world, blockPos);
        }

    }

    private boolean isReady(ServerLevel world, BlockPos pos, LivingEntity entity) {
        CachedBlockState blockState = world.getBlockState(pos);
        return blockState.is(BlockTags3.BEDS) && blockState.getValue(BedBlock2.OCCUPIED) && !entity.isSleeping();
    }

    private boolean isFiltered(ServerLevel world, BlockPos pos) {
        return !world.getPoiManager().matchesAt(pos, this.filter);
    }



    public static volatile long xorKey = 8267812173028391747L;
}
