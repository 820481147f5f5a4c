/*
 * Models a horizontal-facing block with three boolean flags (open, waterlogged, connected) whose
 * shapes and behaviour follow them. Placement sets open and waterlogged from redstone power at the
 * position, and connected from wall-tagged neighbours along the facing axis. updateShape
 * recomputes connected when one of those neighbours changes. The shape methods pick one of the
 * static shapes below by flag and facing axis. useWithoutItem toggles open, and onRemove syncs
 * waterlogged and open back to redstone power on the server.
 */
package app.core;

public class ConnectedSidesBlock extends HorizontalDirectionalBlock {

    public static final BooleanProperty open = BlockStateProperties.OPEN;
    /**
     * Bound to POWERED; placement and onRemove set it from redstone power, and onRemove only
     * rewrites open when this value disagrees with the current power.
     */
    public static final BooleanProperty waterlogged = BlockStateProperties.POWERED;
    /**
     * Bound to IN_WALL; true when a wall-tagged block sits on at least one of the two sides along
     * the facing axis.
     */
    public static final BooleanProperty connected = BlockStateProperties.IN_WALL;

    public ConnectedSidesBlock(BlockProperties3.Properties2 settings) {
        super(settings);

        this.setDefaultState(this.stateDefinition.any()
                .setValue(open, false)
                .setValue(waterlogged, false)
                .setValue(connected, false));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        Level level = ctx.getLevel();
        BlockPos blockPos = ctx.getBlockPos();
        boolean bl = level.isRequestedRedstonePower(blockPos);
        Direction direction = ctx.getFacing();
        Direction.Axis axis = direction.getAxis();

        // Only the horizontal axis of the clicked direction is tested, so a Y-axis direction
        // leaves this false until a later updateShape recomputes it.
        boolean canReachConnected =
                (axis == Direction.Axis.Z && (isConnectable(level.getBlockState(blockPos.north())) || isConnectable(level.getBlockState(blockPos.south()))))
                        || (axis == Direction.Axis.X && (isConnectable(level.getBlockState(blockPos.west())) || isConnectable(level.getBlockState(blockPos.east()))));

        CachedBlockState defaultState = this.defaultBlockState();

        // For a Y-axis direction, facing falls back to the opposite of getFacingOrNorth, so facing
        // always ends up horizontal; open and waterlogged share the same power reading.
        return defaultState
                .setValue(FACING, axis == Direction.Axis.Y ? ctx.getFacingOrNorth().getOpposite() : direction)
                .setValue(open, bl)
                .setValue(waterlogged, bl)
                .setValue(connected, canReachConnected);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner blockView, BlockPos pos, CollisionContext ePos) {
        // Connected uses the Corner shapes, which stop at height 13; otherwise the SideOpen shapes
        // reach 16. High variants serve the X axis and Low variants the Z axis.
        if (state.getValue(connected))
            return state.getValue(FACING).getAxis() == Direction.Axis.X
                    ? shapeCornerHigh
                    : shapeCornerLow;

        return state.getValue(FACING).getAxis() == Direction.Axis.X
                ? shapeSideOpenHigh
                : shapeSideOpenLow;
    }

    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner blockView, BlockPos pos, CollisionContext ePos) {
        // An open block has no visual shape; a closed one uses Edge shapes that reach height 24,
        // above a single block.
        if (state.getValue(open))
            return VoxelShapes.emptyShape();
        return state.getValue(FACING).getAxis() == Direction.Axis.Z
                ? shapeEdgeLow
                : shapeEdgeHigh;
    }

    @Override
    public VoxelShape getOcclusionShape(CachedBlockState state, WalkPlanner blockView, BlockPos pos) {
        // Both variants are two thin posts at opposite ends of the span: Bridge runs from 2 to 13
        // when connected, Center from 5 to 16 otherwise.
        if (state.getValue(connected))
            return state.getValue(FACING).getAxis() == Direction.Axis.X
                    ? shapeBridgeHigh
                    : shapeBridgeLow;
        return state.getValue(FACING).getAxis() == Direction.Axis.X
                ? shapeCenterHigh
                : shapeCenterLow;
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
        // Only LAND and AIR follow open; WATER and every other type are never pathfindable.
        return switch (type) {
            case LAND -> state.getValue(open);
            case WATER -> false;
            case AIR -> state.getValue(open);
            default -> false;
        };
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState pState, Direction direction, CachedBlockState pFacingState, WorldAccess pLevel, BlockPos pCurrentPos, BlockPos pFacingPos) {
        Direction.Axis direction$axis = direction.getAxis();
        // A facing's opposite shares its axis, so only updates from neighbours on the facing axis
        // reach the else branch; for a block facing EAST, an update from the north goes to super,
        // while one from the west checks west and east.
        if (pState.getValue(FACING).getOpposite().getAxis() != direction$axis) {
            return super.updateShape(pState, direction, pFacingState, pLevel, pCurrentPos, pFacingPos);
        } else {
            // The neighbour that sent the update is checked, and so is the block on the opposite
            // side. A wall at either one keeps connected true.
            boolean canConnect = isConnectable(pFacingState) || isConnectable(
                    pLevel.getBlockState(pCurrentPos.relative(direction.getOpposite()))
            );

            return pState.setValue(ConnectedSidesBlock.connected, canConnect);
        }
    }

    @Override
    public void onRemove(CachedBlockState state, Level world, BlockPos pos, Block2 nState, BlockPos rState, boolean bl) {
        // Runs only on the server; a client call leaves the state untouched.
        if (!world.isClientSide) {
            boolean bl2 = world.isRequestedRedstonePower(pos);
            if (state.getValue(waterlogged) != bl2) {
                world.setBlock(pos, state.setValue(waterlogged, bl2).setValue(open, bl2), 2);

                // Example: waterlogged false, open true after a player opened it, power turns on;
                // both become true, open did not change, so no event fires.
                if (state.getValue(open) != bl2) {
                    world.levelEvent(null, bl2 ? 1008 : 1014, pos, 0);
                    world.gameEvent(bl2 ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, pos);
                }
            }
        }
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Every property the class reads or sets with setValue is registered here.
        builder.add(FACING, open, waterlogged, connected);

    }

    /**
     * True when the state's facing lies on the same axis as pDirection, whichever way along it
     * either points.
     */
    public static boolean isSameOrientation(CachedBlockState pState, Direction pDirection) {
        Direction direction = pState.getValue(FACING);
        return direction.getAxis() == pDirection.getOpposite().getAxis();
    }

    private boolean isConnectable(CachedBlockState otherState) {
        return otherState.is(BlockTags3.WALLS);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hitResult) {
        CachedBlockState setState;

        // Closing keeps the current facing; only the opening branch may turn it.
        if (state.getValue(open)) {
            setState = state.setValue(open, false);
            world.setBlock(pos, setState, 10);
        } else {
            Direction playerDirection = player.getDirection();
            // Facing turns to the player's direction only when it points back toward the player.
            // Every other facing is kept as it is.
            if (state.getValue(FACING) == playerDirection.getOpposite())
                state = state.setValue(FACING, playerDirection);

            setState = state.setValue(open, true);

            world.setBlock(pos, setState, 10);
        }

        // The new open value, read after the update, chooses which level event and game event are
        // sent.
        final boolean bl = setState.getValue(open);
        world.levelEvent(player, bl ? 1008 : 1014, pos, 0);
        world.gameEvent(player, bl ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, pos);

        return InteractionResult.fromSuccess(world.isClientSide);
    }

    /**
     * Low shapes span the full X range with Z from 6 to 10; each High shape is the same box turned
     * to span Z with X from 6 to 10.
     */
    protected static final VoxelShape shapeSideOpenLow = createShape(
            0., 0., 6.,
            16., 16., 10.
    );
    protected static final VoxelShape shapeSideOpenHigh = createShape(
            6., 0., 0.,
            10., 16., 16.
    );

    protected static final VoxelShape shapeCornerLow = createShape(
            0., 0., 6.,
            16., 13., 10.
    );

    protected static final VoxelShape shapeCornerHigh = createShape(
            6., 0., 0.,
            10., 13., 16.
    );

    protected static final VoxelShape shapeEdgeLow = createShape(
            0., 0., 6.,
            16., 24., 10.
    );
    protected static final VoxelShape shapeEdgeHigh = createShape(
            6., 0., 0.,
            10., 24., 16.
    );

    /**
     * Center and Bridge shapes join two 2-wide posts at the two ends of the span via
     * VoxelShapes.or.
     */
    protected static final VoxelShape shapeCenterLow = VoxelShapes.or(
            createShape(
                    0., 5., 7.,
                    2., 16., 9.
            ),
            createShape(
                    14., 5., 7.,
                    16., 16., 9.
            )
    );

    protected static final VoxelShape shapeCenterHigh = VoxelShapes.or(
            createShape(
                    7., 5., 0.,
                    9., 16., 2.
            ),
            createShape(
                    7., 5., 14.,
                    9., 16., 16.
            )
    );

    protected static final VoxelShape shapeBridgeLow = VoxelShapes.or(
            createShape(
                    0., 2., 7.,
                    2., 13., 9.
            ),
            createShape(
                    14., 2., 7.,
                    16., 13., 9.
            )
    );

    protected static final VoxelShape shapeBridgeHigh = VoxelShapes.or(
            createShape(
                    7., 2., 0.,
                    9., 13., 2.
            ),
            createShape(
                    7., 2., 14.,
                    9., 13., 16.
            )
    );
}
