/*
 * Defines a container block whose single boolean state, the waterlogged property held in POWERED,
 * decides whether it reports still water as its fluid and schedules water ticks on neighbour
 * updates. Placement sets that flag from the fluid already at the position. The block entity is a
 * WaterFrameBlockEntity ticked through getTicker. Collision uses one fixed box built once in the
 * static initializer from two masked seeds.
 */
package app.core;

import javax.annotation.Nullable;

public class CustomBlock extends AbstractContainerBlock implements LightableBehavior {
    public static final BooleanProperty POWERED = BlockStateProperties.WATERLOGGED;
    private static final int TICK_DELAY = 3;
    protected static final VoxelShape SHAPE;
    // Masked shape bounds, decoded with XOR when the shape is built.
    public static volatile long seedA;
    public static volatile long seedB;

    public CustomBlock(BlockProperties3.Properties2 pProperties) {
        super(pProperties);
        // Defaults to true, but getStateForPlacement recomputes the flag for each placed block.
        this.setDefaultState(this.stateDefinition.any().setValue(POWERED, Boolean.valueOf(true)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> pBuilder) {
        pBuilder.add(POWERED);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pPos, CachedBlockState pState) {
        return new WaterFrameBlockEntity(pPos, pState);
    }

    @Nullable
    @Override
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level pLevel, CachedBlockState pState, BlockEntityType<T> pBlockEntityType) {
        return castIfSameType(
            pBlockEntityType, BlockEntityType.WATER_FRAME, pLevel.isClientSide ? WaterFrameBlockEntity::serverTick : WaterFrameBlockEntity::tickWithSound
        );
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState pState) {
        return RenderMode.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public FluidState getShape(CachedBlockState pState) {
        return pState.getValue(POWERED) ? Fluids.WATER.getSource(false) : super.getShape(pState);
    }

    @Override
    public CachedBlockState updateShape(
        CachedBlockState pState,
        Direction pDirection,
        CachedBlockState pNeighborState,
        WorldAccess pLevel,
        BlockPos pPos,
        BlockPos pNeighborPos
    ) {
        // Only a flagged block schedules a water tick, using the water fluid's own delay for this
        // level.
        if (pState.getValue(POWERED)) {
            pLevel.scheduleTick(pPos, Fluids.WATER, Fluids.WATER.getTickDelay(pLevel));
        }

        return super.updateShape(pState, pDirection, pNeighborState, pLevel, pPos, pNeighborPos);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    public void onBlockExploded(Level pLevel, BlockPos pPos, CachedBlockState pState, @Nullable LivingEntity pStack, ItemStack pId) {
        // Does something only for a stack with a custom hover name, and only when the block entity
        // at this position is a BeaconBlockEntity.
        if (pId.hasCustomHoverName()) {
            BlockEntityBase blockentity = pLevel.getBlockEntity(pPos);
            if (blockentity instanceof BeaconBlockEntity) {
                ((BeaconBlockEntity)blockentity).setCustomName(pId.getHoverName());
            }
        }
    }

    @Nullable
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity pContext) {
        FluidState fluidstate = pContext.getLevel().getFluidState(pContext.getBlockPos());
        // The flag is true only for water of amount 8; for example, water of amount 7 or any other
        // fluid at the spot gives false.
        return this.defaultBlockState().setValue(POWERED, Boolean.valueOf(fluidstate.is(FluidTags.WATER) && fluidstate.getAmount() == 8));
    }

    @Override
    public boolean isPathfindable(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos, EnvironmentType pType) {
        return false;
    }

    static {
        // Both seeds must be set before createShape runs, since its arguments read them; the first
        // three bounds come from seedA and the last three from seedB.
        seedB = -16599855468234528L;
        seedA = -2526106632701728L;
        SHAPE = Block2.createShape(
            Double.longBitsToDouble(seedA ^ 0xbfe30684f77e38e0L),
            Double.longBitsToDouble(seedA ^ 0xbfe30684f77e38e0L),
            Double.longBitsToDouble(seedA ^ 0xbfe30684f77e38e0L),
            Double.longBitsToDouble(seedB ^ 0xbfe30684f77e38e0L),
            Double.longBitsToDouble(seedB ^ 0xbfe30684f77e38e0L),
            Double.longBitsToDouble(seedB ^ 0xbfe30684f77e38e0L)
        );
    }
}
