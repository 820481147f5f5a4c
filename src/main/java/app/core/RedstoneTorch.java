/*
 * A directional block with facing and lit states that produces short pulses. A scheduled tick
 * turns it on and schedules another tick two ticks later, which turns it off again. While lit, it
 * gives full strength 15 only toward its facing side, and it notifies the block behind it and that
 * block's neighbours. A shape update from the facing side while unlit, or a lit placement with no
 * tick pending, starts or resets this cycle on the server side.
 */
package app.core;

import java.util.Random;

public class RedstoneTorch extends AbstractBlockBase {
    /**
     * The lit state reuses the shared powered property, not a separate one.
     */
    public static final BooleanProperty LIT = BlockStateProperties.POWERED;
    public RedstoneTorch(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH).setValue(LIT, Boolean.valueOf(false)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        if (state.getValue(LIT).booleanValue()) {
            level.setBlock(pos, state.setValue(LIT, Boolean.valueOf(false)), 2);
        } else {
            level.setBlock(pos, state.setValue(LIT, Boolean.valueOf(true)), 2);
            level.scheduleTick(pos, this, 2);
        }

        notifyNeighbors(level, pos, state);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        // Only updates coming from the facing side, while unlit, trigger a pulse.
        if (state.getValue(FACING) == direction && !state.getValue(LIT).booleanValue()) {
            scheduleToggle(level, pos);
        }

        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    private void scheduleToggle(WorldAccess level, BlockPos pos) {
        // Runs on the server only, and skips scheduling when a tick is already pending, so
        // repeated updates never stack ticks.
        if (!level.isClientSide() && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, 2);
        }

    }

    /**
     * The target is the block behind the facing. updateNeighboursExcept skips the direction that
     * points from there back to this block.
     */
    protected void notifyNeighbors(Level level, BlockPos pos, CachedBlockState state) {
        Direction direction = state.getValue(FACING);
        BlockPos blockpos = pos.relative(direction.getOpposite());
        level.notifyNeighbor(blockpos, this, pos);
        level.updateNeighboursExcept(blockpos, this, direction);
    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return true;
    }

    @Override
    public int getDirectSignal(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, Direction direction) {
        return state.getSignal(blockGetter, pos, direction);
    }

    @Override
    public int getSignal(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, Direction direction) {
        // Signal 15 only when lit and only on the face matching the facing; every other face and
        // every unlit state gives 0.
        return state.getValue(LIT).booleanValue() && state.getValue(FACING) == direction ? 15 : 0;
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean moved) {
        // Acts only when a different block was there before, on the server, and when the placed
        // state is lit with no tick pending. It then stores the unlit state with flags 18 and
        // notifies neighbours of the change.
        if (!state.isBlock(oldState.getBlock())) {
            if (!level.isClientSide()) {
                if (state.getValue(LIT).booleanValue()) {
                    if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
                        CachedBlockState blockstate = state.setValue(LIT, Boolean.valueOf(false));
                        level.setBlock(pos, blockstate, 18);
                        notifyNeighbors(level, pos, blockstate);
                    }
                }
            }
        }
    }

    @Override
    public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moved) {
        // For a lit block with a pending tick, neighbours are notified as if it were already
        // unlit.
        if (!state.isBlock(newState.getBlock())) {
            if (!level.clientSide) {
                if (!state.getValue(LIT).booleanValue()) {
                    return;
                }

                if (level.getBlockTicks().hasScheduledTick(pos, this)) {
                    notifyNeighbors(level, pos, state.setValue(LIT, Boolean.valueOf(false)));
                }
            }

        }
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        return this.defaultBlockState().setValue(FACING, context.getFirstRotation().getOpposite().getOpposite());
    }
}
