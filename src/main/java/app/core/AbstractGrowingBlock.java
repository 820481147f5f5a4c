/*
 * Holds a power level in its block state and sends it out as a signal, and removes itself when the
 * support below is lost. The main path is updateSignal: it reads the input from getPowerInput,
 * stores it with withPower, and updates neighbours at this position and below. It runs activate or
 * deactivate when the power crosses zero, and schedules another tick while still powered, so tick
 * keeps calling it again until the input drops to zero. Placement on the server starts this loop
 * when the placed state has zero power.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public abstract class AbstractGrowingBlock extends Block2 {
    /**
     * Collision shape used while getPower is above zero; offShape is used at zero. Both are built
     * in the static initializer.
     */
    protected static final VoxelShape onShape;
    protected static final VoxelShape offShape;
    protected static final AxisAlignedBox fullShape;
    protected AbstractGrowingBlock(BlockProperties3.Properties2 settings) {
        super(settings);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        return getPower(state) > 0 ? onShape : offShape;
    }

    /**
     * Delay between the repeated updateSignal calls while powered; subclasses may override it.
     */
    protected int getTickDelay() {
        return 20;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
        // Only a change coming from below triggers the survival check; a failed check turns the
        // block into air.
        return direction == Direction.DOWN && !state.canSurvive(world, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        // Support is judged at the block underneath, through hasSupportAbove or its upward face.
        BlockPos blockPos = pos.below();
        return hasSupportAbove(world, blockPos) || canAttachTo(world, blockPos, Direction.UP);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
        int i = getPower(state);
        // An unpowered block skips updateSignal here, and since no further tick is then scheduled,
        // the repeat loop ends.
        if (i > 0) {
            updateSignal(null, world, pos, state, i);
        }

    }

    @Override
    public void setPlacedBy(CachedBlockState state, Level world, BlockPos pos, Entity2 placer) {
        if (!world.isClientSide) {
            int i = getPower(state);
            // Only a state placed with zero power computes its first power from the inputs here.
            if (i == 0) {
                updateSignal(placer, world, pos, state, i);
            }

        }
    }

    /**
     * Example: oldPower 0 and input 5 stores 5, updates neighbours, runs activate, and schedules a
     * tick. An input of 3 on the next tick stores 3 and reschedules, with no hook. An input of 0
     * then stores 0, runs deactivate and schedules nothing.
     */
    protected void updateSignal(@Nullable Entity2 source, Level world, BlockPos pos, CachedBlockState state, int oldPower) {
        int i = getPowerInput(world, pos);
        boolean bl = oldPower > 0;
        boolean bl2 = i > 0;
        if (oldPower != i) {
            CachedBlockState blockState = withPower(state, i);
            world.setBlock(pos, blockState, 2);
            // Neighbours are told only after the new state is written, so they read the new power.
            notifyNeighbors(world, pos);
            world.sendBlockUpdated(pos, state, blockState);
        }

        // activate runs on a change from unpowered to powered, and deactivate on the reverse. No
        // hook runs when the strength changes but stays on the same side of zero.
        if (bl2 && !bl) {
            activate(world, pos);
            world.gameEvent(source, GameEvent.ACTIVATE, pos);
        } else if (!bl2 && bl) {
            deactivate(world, pos);
            world.gameEvent(source, GameEvent.DEACTIVATE, pos);
        }

        // Keeps polling the input for as long as it is non-zero.
        if (bl2) {
            world.scheduleTick(new BlockPos(pos), this, getTickDelay());
        }

    }

    protected abstract void deactivate(WorldAccess world, BlockPos pos);

    protected abstract void activate(WorldAccess world, BlockPos pos);

    @Override
    public void neighborChanged(CachedBlockState state, Level world, BlockPos pos, CachedBlockState sourceBlock, boolean notify) {
        // Reacts only when notify is false and the change came from a different block type.
        if (!notify && !state.isBlock(sourceBlock.getBlock())) {
            if (getPower(state) > 0) {
                notifyNeighbors(world, pos);
            }

            super.neighborChanged(state, world, pos, sourceBlock, notify);
        }

    }

    /**
     * The block below is where the support lies, so it is updated as well as this position.
     */
    protected void notifyNeighbors(Level world, BlockPos pos) {
        world.updateNeighborsAt(pos, this);
        world.updateNeighborsAt(pos.below(), this);
    }

    @Override
    public int getSignal(CachedBlockState state, WalkPlanner blockView, BlockPos pos, Direction direction) {
        // The stored power is emitted in every direction.
        return getPower(state);
    }

    @Override
    public int getDirectSignal(CachedBlockState state, WalkPlanner blockView, BlockPos pos, Direction direction) {
        // The direct signal is only given for UP; every other direction gets 0.
        return direction == Direction.UP ? getPower(state) : 0;
    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return true;
    }

    protected abstract int getPowerInput(Level world, BlockPos pos);

    protected abstract int getPower(CachedBlockState state);

    protected abstract CachedBlockState withPower(CachedBlockState state, int power);

    @Override
    public PushReaction getMapColor(CachedBlockState state) {
        return PushReaction.DESTROY;
    }

    static {
        // Both collision shapes share every argument except the fifth, so powering changes only
        // that one bound.
        onShape = Block2.createShape(1.0D, 0.0D, 1.0D, Double.longBitsToDouble(-1213711648887154567L ^ 0xaf0607af9453d879L), Double.longBitsToDouble(-8005702836915283847L ^ 0xaf0607af9453d879L), Double.longBitsToDouble(-1213711648887154567L ^ 0xaf0607af9453d879L));
        offShape = Block2.createShape(1.0D, 0.0D, 1.0D, Double.longBitsToDouble(-1213711648887154567L ^ 0xaf0607af9453d879L), 1.0D, Double.longBitsToDouble(-1213711648887154567L ^ 0xaf0607af9453d879L));
        fullShape = new AxisAlignedBox(Double.longBitsToDouble(-8014710036170024839L ^ 0xaf0607af9453d879L), 0.0D, Double.longBitsToDouble(-8014710036170024839L ^ 0xaf0607af9453d879L), Double.longBitsToDouble(-8004576937008441223L ^ 0xaf0607af9453d879L), Double.longBitsToDouble(-8010206436542654343L ^ 0xaf0607af9453d879L), Double.longBitsToDouble(-8004576937008441223L ^ 0xaf0607af9453d879L));
    }
}
