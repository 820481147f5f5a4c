/*
 * Defines a block whose state holds only the shared waterlogged flag, whose collision box is one
 * fixed shape and whose position is offset horizontally. Placement sets the flag from the fluid
 * already at the target position, and getFluidState turns that flag into still water. updateShape
 * replaces the block with air once the block above stops offering a sturdy downward face; while
 * support holds, a waterlogged state schedules a water tick on each shape update.
 */
package app.core;

import javax.annotation.Nullable;

/**
 * Block with a waterlogged flag, a fixed collision box and a horizontal position offset. It turns
 * to air when it loses the support checked by canSurvive.
 */
public class ConditionalBlock extends Block2 implements PowerTransmitter {
    /**
     * Reuses the shared waterlogged property; it is the only property added in
     * createStateDefinition, so states of this block differ only by this flag.
     */
    private static final BooleanProperty enabledProperty;
    protected static final VoxelShape SHAPE;
    public static volatile long shapeMaxYBits;
    public static volatile long shapeMinXZBits;
    public static volatile long shapeMinYBits;
    public static volatile long shapeMaxXZBits;

    static {
        shapeMaxYBits = 6768876079219734602L;
        shapeMaxXZBits = 6770001979126577226L;
        shapeMinYBits = 6772253778940262474L;
        shapeMinXZBits = 6764372479592364106L;
        enabledProperty = BlockStateProperties.WATERLOGGED;
        // Each bound is read once here: the field's bits are XORed with one mask and reinterpreted
        // as a double. Minimum X and Z share one field and maximum X and Z share another, so the
        // box is square in plan. Changing the public fields later leaves SHAPE unchanged.
        SHAPE = Block2.createShape(Double.longBitsToDouble(shapeMinXZBits ^ 0x1ddfe0ee5687f84aL),
                Double.longBitsToDouble(shapeMinYBits ^ 0x1ddfe0ee5687f84aL),
                Double.longBitsToDouble(shapeMinXZBits ^ 0x1ddfe0ee5687f84aL),
                Double.longBitsToDouble(shapeMaxXZBits ^ 0x1ddfe0ee5687f84aL),
                Double.longBitsToDouble(shapeMaxYBits ^ 0x1ddfe0ee5687f84aL),
                Double.longBitsToDouble(shapeMaxXZBits ^ 0x1ddfe0ee5687f84aL));
    }

    protected ConditionalBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(this.stateDefinition.any().setValue(enabledProperty, false));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(enabledProperty);
    }

    @Override
    public FluidState getFluidState(CachedBlockState state) {
        // A waterlogged state reports still water; a dry one defers to the superclass.
        return state.getValue(enabledProperty) ? Fluids.WATER.getStillState(false) : super.getFluidState(state);
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        CachedBlockState BlockState = super.getStateForPlacement(context);
        if (BlockState != null) {
            FluidState fluidState = context.getLevel().getFluidState(context.getBlockPos());
            // Only water sets the flag, so any other fluid type at the position leaves the block
            // dry; a null from the superclass is returned unchanged.
            return BlockState.setValue(enabledProperty, fluidState.getType() == Fluids.WATER);
        }
        return null;
    }

    @Override
    public boolean canSurvive(CachedBlockState BlockState, WorldReader worldreader, BlockPos blockpos) {
        BlockPos abovePos = blockpos.above();
        // Holds only when the block above reports a sturdy face on its downward side.
        return worldreader.getBlockState(abovePos).isFaceSturdy(worldreader, abovePos, Direction.DOWN);
    }

    @Override
    public VoxelShape getCollisionShape(CachedBlockState BlockState, WalkPlanner worldreader, BlockPos blockpos, CollisionContext context) {
        // The same box is returned for every state and context.
        return SHAPE;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState BlockState, Direction direction, CachedBlockState neighborState, WorldAccess l, BlockPos pos, BlockPos neighborPos) {
        // Only an update from above rechecks support, because canSurvive inspects nothing but the
        // block above.
        if (direction == Direction.UP && !this.canSurvive(BlockState, l, pos)) {
            return Blocks.air.defaultBlockState();
        }
        if (BlockState.getValue(enabledProperty)) {
            // Runs only when the block stays, so a block turned to air schedules no water tick.
            l.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(l));
        }
        return super.updateShape(BlockState, direction, neighborState, l, pos, neighborPos);
    }

    @Override
    public BlockProperties3.OffsetType getOffsetType() {
        return BlockProperties3.OffsetType.XZ;
    }
}
