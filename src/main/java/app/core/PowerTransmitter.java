/*
 * Gives a block default water-logging behaviour. It accepts water only while its WATERLOGGED
 * property is false, marks itself waterlogged when water is placed, and gives back a water bucket
 * when the water is picked up.
 */
package app.core;

import java.util.Optional;

public interface PowerTransmitter extends SignalSource, PlacementFilter2 {
    @Override
    default boolean canPlaceAt(WalkPlanner planner, BlockPos pos, CachedBlockState state, NatureFeature fluid) {
        return !state.getValue(BlockStateProperties.WATERLOGGED) && fluid == Fluids.WATER;
    }

    @Override
    default boolean canPlaceAt(WorldAccess world, BlockPos pos, CachedBlockState state, FluidState fluidState) {
        // Returns true whenever water could be taken, but changes the block and schedules the
        // fluid tick only outside a debug world.
        if (!state.getValue(BlockStateProperties.WATERLOGGED) && fluidState.getBlock() == Fluids.WATER) {
            if (!world.isDebug()) {
                world.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, true), 3);
                world.scheduleTick(pos, fluidState.getBlock(), fluidState.getBlock().getTickDelay(world));
            }
            return true;
        }
        return false;
    }

    @Override
    default ItemStack getSignal(WorldAccess world, BlockPos pos, CachedBlockState state) {
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            world.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, false), 3);
            // The block is checked after draining and removed if it can no longer stay at this
            // position.
            if (!state.canSurvive(world, pos)) {
                world.removeBlock(pos, true);
            }
            return new ItemStack(Items.waterBucket);
        }
        return ItemStack.EMPTY;
    }

    @Override
    default Optional<IdentifierHolder> findSource() {
        return Fluids.WATER.getPickupSound();
    }
}
