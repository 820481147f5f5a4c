/*
 * Defines a layered block whose LAYERS value is worked out from the scaffolding blocks beneath and
 * beside it, not from placement input. Placement and each scheduled tick recompute it through
 * getLayersFromNeighbors. Neighbour updates and onPlace only schedule a one-tick recheck, and tick
 * applies the result, destroying the block or spawning a falling block when the value reaches
 * MAX_LAYERS. The SNOWY flag carries a water fluid state, while the WATERLOGGED flag chooses
 * between the two collision shapes and gates the visual stacking shape.
 */
package app.core;

import java.util.Random;

public class SnowLayerBlock2 extends Block2 implements LightableBehavior {
    /**
     * BASE_LAYERS - 1 is returned for a block resting on a sturdy top face, so such a block gets
     * zero layers.
     */
    private static final int BASE_LAYERS = 1;
    private static final VoxelShape LOW_SHAPE;
    private static final VoxelShape TALL_SHAPE;
    private static final VoxelShape STACK_SHAPE;
    private static final VoxelShape PLATFORM_SHAPE;
    /**
     * Layer value at which the block can no longer stand: canSurvive requires fewer, and tick
     * removes the block or makes it fall on reaching it. It is also the default LAYERS value.
     */
    public static final int MAX_LAYERS = 7;
    public static final IntegerProperty LAYERS;
    /**
     * SNOWY is backed by the waterlogged state property; when true, getShape reports a water
     * source and updateShape schedules water ticks.
     */
    public static final BooleanProperty SNOWY;
    /**
     * WATERLOGGED is backed by the bottom state property and is set from hasValidSupport. It
     * selects TALL_SHAPE over LOW_SHAPE for collision and is required for STACK_SHAPE in the
     * visual shape.
     */
    public static final BooleanProperty WATERLOGGED;
    // encoded constants, decoded with XOR where they are used
    public static volatile long OFFSET_JITTER;
    /**
     * Each box bound below is recovered by XOR-ing one of these stored longs with the shared mask
     * and reading the bits as a double with Double.longBitsToDouble.
     */
    public static volatile long SHAPE_SIZE;
    public static volatile long HALF_SIZE;
    public static volatile long HEIGHT_SIZE;
    public static volatile long TOP_HEIGHT;
    public static volatile long SIDE_SIZE = -7762477155248222990L;

    static {
        // SIDE_SIZE is assigned at its declaration, which runs before this block. The other fields
        // must be set here before any shape reads them, because an unassigned static long still
        // holds its default.
        TOP_HEIGHT = 7753549460949978354L;
        HEIGHT_SIZE = -7752344056086639374L;
        HALF_SIZE = -7756847655714009870L;
        SHAPE_SIZE = -3841554047299588951L;
        // OFFSET_JITTER is derived from SHAPE_SIZE, so it must follow that assignment. tick XORs
        // it again with a different mask to get the falling block's horizontal offset.
        OFFSET_JITTER = SHAPE_SIZE ^ 0xd46a242798584cf2L;
        // STACK_SHAPE is one box from the origin corner; it is part of TALL_SHAPE and is also the
        // visual shape returned by getVisualShapeWithContext.
        STACK_SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        // PLATFORM_SHAPE is a full cube moved only vertically. It serves as the test shape that
        // decides whether STACK_SHAPE is shown.
        PLATFORM_SHAPE = VoxelShapes.fullCube().move(0.0, Double.longBitsToDouble(TOP_HEIGHT ^ 0xd46a242798584cf2L), 0.0);
        LAYERS = BlockStateProperties.DISTANCE_0_7;
        SNOWY = BlockStateProperties.WATERLOGGED;
        WATERLOGGED = BlockStateProperties.BOTTOM;
        VoxelShape shape = Block2.createShape(0.0, Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), 0.0, Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape2 = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape2c = Block2.createShape(Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), 0.0, 0.0, Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape2d = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape2e = Block2.createShape(Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), 0.0, Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        // LOW_SHAPE is the union of five boxes, each built from the same three recovered sizes in
        // different combinations.
        LOW_SHAPE = VoxelShapes.orAll(shape, shape2, shape2c, shape2d, shape2e);
        VoxelShape shape3 = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape4 = Block2.createShape(Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), 0.0, 0.0, Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape5 = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(SIDE_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L));
        VoxelShape shape6 = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(HALF_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L), Double.longBitsToDouble(HEIGHT_SIZE ^ 0xd46a242798584cf2L));
        // TALL_SHAPE contains LOW_SHAPE and STACK_SHAPE plus four more boxes, so it covers at
        // least everything LOW_SHAPE does.
        TALL_SHAPE = VoxelShapes.orAll(STACK_SHAPE, LOW_SHAPE, shape4, shape3, shape6, shape5);
    }

    protected SnowLayerBlock2(BlockProperties3.Properties2 settings) {
        super(settings);
        // New blocks default to MAX_LAYERS with both flags false; getStateForPlacement overrides
        // all three.
        this.setDefaultState(this.stateDefinition.any().setValue(LAYERS, MAX_LAYERS).setValue(SNOWY, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(LAYERS, SNOWY, WATERLOGGED);
    }

    /**
     * When the collision context matches the block's cached item, the block collides as a full
     * cube; otherwise WATERLOGGED picks TALL_SHAPE over LOW_SHAPE.
     */
    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        if (!context.matchesFilter(state.getBlock().getCachedItem())) {
            return !state.getValue(WATERLOGGED) ? LOW_SHAPE : TALL_SHAPE;
        } else {
            return VoxelShapes.fullCube();
        }
    }

    @Override
    public VoxelShape getInteractionShape(CachedBlockState state, WalkPlanner world, BlockPos pos) {
        return VoxelShapes.fullCube();
    }

    /**
     * Returns true only when the context's held item is the block's cached item.
     */
    @Override
    public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context) {
        return context.getItemInHand().is(getCachedItem());
    }

    /**
     * All three properties come from the world at the target position: LAYERS from the neighbours,
     * SNOWY from whether the fluid there is water, and WATERLOGGED from hasValidSupport using the
     * freshly computed layers.
     */
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        BlockPos blockPos = ctx.getBlockPos();
        Level world = ctx.getLevel();
        int layers = getLayersFromNeighbors(world, blockPos);
        return this.defaultBlockState().setValue(SNOWY, world.getFluidState(blockPos).getBlock() == Fluids.WATER).setValue(LAYERS, layers).setValue(WATERLOGGED, this.hasValidSupport(world, blockPos, layers));
    }

    /**
     * The client skips scheduling. On the server, a one-tick delay lets tick recompute the layers
     * after placement.
     */
    @Override
    public void onPlace(CachedBlockState state, Level world, BlockPos pos, CachedBlockState oldState, boolean notify) {
        if (!world.isClientSide)
            world.scheduleTick(pos, this, 1);
    }

    /**
     * The state is returned unchanged, and the recomputation is deferred to the scheduled tick.
     * SNOWY states also schedule a water tick using water's own delay.
     */
    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
        if (state.getValue(SNOWY))
            world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
        if (!world.isClientSide())
            world.scheduleTick(pos, this, 1);
        return state;
    }

    /**
     * Example: a stored LAYERS of 3 whose neighbours now yield 7 is destroyed. If it was already 7
     * and still yields 7, a falling block entity is spawned instead, carrying the new state with
     * SNOWY cleared.
     */
    @Override
    public void tick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
        int k = getLayersFromNeighbors(world, pos);
        CachedBlockState prevState = state;
        state = state.setValue(LAYERS, k);
        state = state.setValue(WATERLOGGED, this.hasValidSupport(world, pos, k));
        if (state.getValue(LAYERS) == MAX_LAYERS) {
            if (prevState.getValue(LAYERS) == MAX_LAYERS) {
                world.addFreshEntity(new FallingBlockEntity(world, pos.getX() + Double.longBitsToDouble(OFFSET_JITTER ^ 0x213a2ad51166205bL), pos.getY(), pos.getZ() + Double.longBitsToDouble(OFFSET_JITTER ^ 0x213a2ad51166205bL), state.setValue(SNOWY, false)));
            } else {
                world.destroyBlock(pos, true);
            }
        } else if (prevState != state) {
            // The comparison is by reference, so the block is written with update flags 3 only
            // when setValue returned a different state object.
            world.setBlock(pos, state, 3);
        }
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        // The block survives only where the surroundings give fewer than 7 layers.
        return getLayersFromNeighbors(world, pos) < MAX_LAYERS;
    }

    /**
     * If the context accepts a full cube here and is not marked required, LOW_SHAPE is returned.
     * Otherwise STACK_SHAPE appears only for a non-zero, WATERLOGGED state whose context accepts
     * PLATFORM_SHAPE, and nothing is shown in any other case.
     */
    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        if (context.isEnabledFor(VoxelShapes.fullCube(), pos, true) && !context.isRequired()) {
            return LOW_SHAPE;
        } else {
            return state.getValue(LAYERS) != 0 && state.getValue(WATERLOGGED) && context.isEnabledFor(PLATFORM_SHAPE, pos, true) ? STACK_SHAPE : VoxelShapes.emptyShape();
        }
    }

    @Override
    public FluidState getShape(CachedBlockState state) {
        return state.getValue(SNOWY) ? Fluids.WATER.getSource(false) : super.getShape(state);
    }

    /**
     * Support needs at least one layer and a block below that is not this same block, so in a
     * vertical stack of these blocks only the lowest can have it.
     */
    private boolean hasValidSupport(WalkPlanner world, BlockPos pos, int i) {
        return i > 0 && !world.getStateAt(pos.below()).isBlock(this);
    }

    /**
     * The block below decides the starting count: scaffolding there seeds it with its own LAYERS,
     * a sturdy upward face ends the search at zero, and anything else seeds 7. Each horizontal
     * neighbour that is scaffolding can then lower the count to its LAYERS plus one. Example: air
     * below and an east neighbour at 3 gives min(7, 4) = 4. With no scaffolding anywhere the
     * result stays 7, which canSurvive rejects.
     */
    public static int getLayersFromNeighbors(WalkPlanner world, BlockPos pos) {
        BlockPos.MutablePos py = pos.toVec3i().moveOne(Direction.DOWN);
        CachedBlockState down = world.getStateAt(py);
        int layers = 7;

        if (down.isBlock(Blocks.scaffolding)) {
            layers = down.getValue(LAYERS);
        } else if (down.isFaceSturdy(world, py, Direction.UP)) {
            return BASE_LAYERS - 1;
        }

        for (Direction dir : Direction.DirectionPlane.HORIZONTAL) {
            // py is reused: setWithOffset moves it to pos plus dir, at the height of pos, not
            // beside the block below.
            CachedBlockState dirState = world.getStateAt(py.setWithOffset(pos, dir));
            if (dirState.isBlock(Blocks.scaffolding)) {
                layers = Math.min(layers, dirState.getValue(LAYERS) + 1);
                // 1 is the lowest value a neighbour can produce, so once it is reached the
                // remaining directions cannot lower it further.
                if (layers == 1) break;
            }
        }
        return layers;
    }
}
