/*
 * Defines a block that faces one of four horizontal directions, with a thin full-height collision
 * box on one side and a flag that makes it hold water. It survives only between suitable blocks
 * above and below it. When a vertical neighbour change leaves it unsupported, updateShape
 * schedules a tick one tick later, and tick destroys the block if it still cannot survive.
 * Placement asks LargestRectangle.findPlacement for a spot upward, then sets a bigDripleafStem
 * state there and has ScaffoldingBlock place the block above, both with the original state's
 * facing.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public class FacingShapeBlock extends HorizontalDirectionalBlock
implements PlacementRule,
PowerTransmitter {
    /**
     * Assigned the shared waterlogged property in the static block, so it records whether the
     * block holds water.
     */
    private static final BooleanProperty ENABLED;
    private static final int SEARCH_RANGE=6;
    protected static final VoxelShape NORTH_SHAPE;
    protected static final VoxelShape SOUTH_SHAPE;
    protected static final VoxelShape EAST_SHAPE;
    protected static final VoxelShape WEST_SHAPE;

    protected FacingShapeBlock(BlockProperties3.Properties2 holder) {
        super(holder);
        // Both values set here must be properties added in createStateDefinition.
        this.setDefaultState(this.stateDefinition.any().setValue(ENABLED, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        // Any facing other than SOUTH, EAST or WEST gets NORTH_SHAPE through the default branch.
        switch (state.getValue(FACING)) {
            case NORTH: {
                return NORTH_SHAPE;
            }
            default: {
                return NORTH_SHAPE;
            }
            case SOUTH: {
                return SOUTH_SHAPE;
            }
            case EAST: {
                return EAST_SHAPE;
            }
            // WEST leaves the switch and reaches the final return of WEST_SHAPE.
            case WEST: 
        }
        return WEST_SHAPE;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> stateBuilder) {
        stateBuilder.add(ENABLED, FACING);
    }

    @Override
    public FluidState getShape(CachedBlockState blockState) {
        // While the flag is set it reports a water source, otherwise the parent's fluid.
        return blockState.getValue(ENABLED) != false ? Fluids.WATER.getSource(false) : super.getShape(blockState);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
        CachedBlockState belowState = reader.getStateAt(pos.below());
        CachedBlockState aboveState = reader.getStateAt(pos.above());
        // Both conditions must hold, for example a stack of two of these under a bigDripleaf on
        // tagged ground survives, but removing that top leaf fails the check for the upper one.
        return (belowState.isBlock(this) || belowState.is(BlockTags3.DRIPLEAF_PLACEABLE)) && (aboveState.isBlock(this) || aboveState.isBlock(Blocks.bigDripleaf));
    }

    protected static boolean placeSide(WorldAccess level, BlockPos pos, FluidState fluidState, Direction facing) {
        // The state comes from bigDripleafStem's defaults, not from this block, and the flag is
        // true only when the fluid at pos is water.
        CachedBlockState blockState = Blocks.bigDripleafStem.defaultBlockState().setValue(ENABLED, fluidState.is(Fluids.WATER)).setValue(FACING, facing);
        return level.setBlock(pos, blockState, 3);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        // Only changes above or below re-check survival, and removal is deferred to tick rather
        // than done while updating.
        if ((direction == Direction.DOWN || direction == Direction.UP) && !state.canSurvive(level, pos)) {
            level.scheduleTick(pos, this, 1);
        }
        if (state.getValue(ENABLED).booleanValue()) {
            // Keeps the held water flowing to neighbours after any update.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // Survival is checked again because supports may have returned since the tick was
        // scheduled.
        if (!state.canSurvive((WorldReader)level, pos)) {
            level.destroyBlock(pos, true);
        }
    }

    @Override
    public boolean canPlaceAt(WalkPlanner getter, BlockPos pos, CachedBlockState state, boolean checkWorld) {
        // An empty result from the upward search rejects placement outright.
        Optional<BlockPos> optional = LargestRectangle.findPlacement(getter, pos, state.getBlock(), Direction.UP, Blocks.bigDripleaf);
        if (!optional.isPresent()) {
            return false;
        }
        BlockPos abovePos = optional.get().above();
        // The position above the found spot must also be accepted by ScaffoldingBlock, and getter
        // must also be a SectionRange for the cast to succeed.
        return ScaffoldingBlock.canPlace((SectionRange)getter, abovePos, getter.getStateAt(abovePos));
    }

    @Override
    public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
        return true;
    }

    @Override
    public void place(ServerLevel worldIn, Random random, BlockPos pos, CachedBlockState state) {
        // The search is repeated because the world may have changed since canPlaceAt, and nothing
        // is placed when it finds no spot.
        Optional<BlockPos> optional = LargestRectangle.findPlacement(worldIn, pos, state.getBlock(), Direction.UP, Blocks.bigDripleaf);
        if (!optional.isPresent()) {
            return;
        }
        BlockPos topPos = optional.get();
        BlockPos abovePos = topPos.above();
        Direction facing = state.getValue(FacingShapeBlock.FACING);
        // Each position uses its own fluid state, so water is kept separately for the found spot
        // and the one above it.
        FacingShapeBlock.placeSide(worldIn, topPos, worldIn.getFluidState(topPos), facing);
        ScaffoldingBlock.placeAt(worldIn, abovePos, worldIn.getFluidState(abovePos), facing);
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner getter, BlockPos pos, CachedBlockState state) {
        // The picked item is bigDripleaf whatever the state.
        return new ItemStack(Blocks.bigDripleaf);
    }

    static {
        ENABLED = BlockStateProperties.WATERLOGGED;
        // Sizes are in sixteenths of a block, so the north box spans x 5 to 11 and z 9 to 15 over
        // the full height, and the other three are the same slab turned to their sides.
        NORTH_SHAPE = Block2.createShape(5.0, 0.0, 9.0, 11.0, 16.0, 15.0);
        SOUTH_SHAPE = Block2.createShape(5.0, 0.0, 1.0, 11.0, 16.0, 7.0);
        EAST_SHAPE = Block2.createShape(1.0, 0.0, 5.0, 7.0, 16.0, 11.0);
        WEST_SHAPE = Block2.createShape(9.0, 0.0, 5.0, 15.0, 16.0, 11.0);
    }
}
