/*
 * Block that turns back into the block it wraps once it is no longer supported. Neighbour changes
 * and shape updates both rerun the support check. A shape update from below that the block cannot
 * survive replaces it with air instead, and a waterlogged block also schedules a water tick on
 * other shape updates.
 */
package app.core;

import java.util.Random;

public class AttachedBlock extends ScaffoldBlock {
    private final Block2 wrappedBlock;

    protected AttachedBlock(Block2 wrappedBlockIn, BlockProperties3.Properties2 builder) {
        super(builder);
        this.wrappedBlock = wrappedBlockIn;
    }

    @Override
    public void neighborChanged(CachedBlockState state, Level worldIn, BlockPos pos, CachedBlockState blockIn, boolean isMoving) {
        this.scheduledTick(state, (WorldAccess) worldIn, pos);
    }

    @Override
    public void scheduledTick(CachedBlockState state, ServerLevel worldIn, BlockPos pos, Random rand) {
        // When support is lost, the wrapped block's default state is placed with WATERLOGGED
        // forced to false, so the replacement never keeps this block's water.
        if (!this.isSupported(state, worldIn, pos)) {
            worldIn.setBlock(pos, this.wrappedBlock.defaultBlockState().setValue(WATERLOGGED, false), 2);
        }
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState facingState, WorldAccess worldIn, BlockPos currentPos, BlockPos facingPos) {
        if (facing == Direction.DOWN && !state.canSurvive(worldIn, currentPos)) {
            return Blocks.air.defaultBlockState();
        } else {
            this.scheduledTick(state, worldIn, currentPos);
            if (state.getValue(WATERLOGGED)) {
                worldIn.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(worldIn));
            }

            return super.updateShape(state, facing, facingState, worldIn, currentPos, facingPos);
        }
    }
}
