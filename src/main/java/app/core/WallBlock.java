/*
 * Implements a wall-like block whose state holds a center-post flag, a side shape for each of the
 * four horizontal directions, and a waterlogged flag. The static initializer unmasks stored bit
 * patterns into dimensions and builds four test shapes that decide whether a side is TALL. Each
 * constructor call then builds two immutable state-to-shape maps by enumerating every property
 * combination. Placement and neighbor updates both end in computeStateWithSides: it decides per
 * side whether to connect, sets each connected side to TALL or LOW from the bottom face of the
 * block above, and lets needsTallPost set UP. Rotation and mirroring only swap side values and
 * leave UP and WATERLOGGED unchanged.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class WallBlock extends Block2 implements PowerTransmitter {

    /** {@link BooleanProperty} that is {@code true} when the wall has a center post. */
    public static final BooleanProperty UP;

    /** Wall side shape in the east direction. */
    public static final NamedEnumSet<WallSide> EAST;

    /** Wall side shape in the north direction. */
    public static final NamedEnumSet<WallSide> NORTH;

    /** Wall side shape in the south direction. */
    public static final NamedEnumSet<WallSide> SOUTH;

    /** Wall side shape in the west direction. */
    public static final NamedEnumSet<WallSide> WEST;

    /** {@link BooleanProperty} that is {@code true} when the object is waterlogged. */
    public static final BooleanProperty WATERLOGGED;

    // Maps every wall blockstate to its shape; built once in the constructor.
    private final Map<CachedBlockState, VoxelShape> outlineShapes;

    /**
     * Second state-to-shape map. It is built from the postHeightC-derived constructor arguments
     * and is the map getVisualShapeWithContext reads.
     */
    private final Map<CachedBlockState, VoxelShape> collisionShapes;

    private static final int SHAPE_3 = 3;
    private static final int SHAPE_14 = 14;
    private static final int SHAPE_4 = 4;
    private static final int SHAPE_1 = 1;
    private static final int SHAPE_7 = 7;
    private static final int SHAPE_9 = 9;

    // Test shapes for the center post and each side, checked against the shape of the block above.
    private static final VoxelShape fullPostShape;
    /**
     * Each side test shape spans the arm's cross-section from y = 0 up to the armMax-derived
     * height. The north shape starts at z = 0 and the west shape at x = 0. sideOf makes a side
     * TALL only when the face shape of the block above covers the matching test shape.
     */
    private static final VoxelShape northArmShape;
    private static final VoxelShape eastArmShape;
    private static final VoxelShape southArmShape;
    private static final VoxelShape westArmShape;

    /**
     * These fields hold masked bit patterns. The static block XORs each raw value with one long
     * mask, and later code XORs again and reinterprets the bits as float or double. Changing any
     * value here changes block geometry.
     */
    public static volatile long postMinA;
    public static volatile long postMinB;
    public static volatile long postHeightA;
    public static volatile long postHeightB;
    public static volatile long postHeightC;
    public static volatile long centerOffset;
    public static volatile long sideEdge;
    public static volatile long rawSideEdge;
    public static volatile long rawCenter;
    public static volatile long rawPostHeightC;
    public static volatile long rawPostHeightB;
    public static volatile long rawPostHeightA;
    public static volatile long rawPostMinB;
    public static volatile long rawPostMinA;
    public static volatile long armMin;
    public static volatile long armTop;
    public static volatile long armMax = 170452812698378367L;

    static {
        // armTop, armMin and armMax stay masked and are unmasked at each use in the shape
        // definitions below. The other raw values are unmasked once into the derived fields.
        armTop = 166512163024429183L;
        armMin = 176082312232591487L;
        rawPostMinA = 7466103255784131355L;
        rawPostMinB = 7466103255788325659L;
        rawPostHeightA = 7466103255767354139L;
        rawPostHeightB = 7466103255769451291L;
        rawPostHeightC = 7466103255763159835L;
        rawCenter = -5479174048600874808L;
        rawSideEdge = -880998827965079352L;
        sideEdge = rawSideEdge ^ 0x426d91ee17da607fL;
        centerOffset = rawCenter ^ 0x426d91ee17da607fL;
        postHeightC = rawPostHeightC ^ 0x426d91ee17da607fL;
        postHeightB = rawPostHeightB ^ 0x426d91ee17da607fL;
        postHeightA = rawPostHeightA ^ 0x426d91ee17da607fL;
        postMinB = rawPostMinB ^ 0x426d91ee17da607fL;
        postMinA = rawPostMinA ^ 0x426d91ee17da607fL;
        // The four side properties reuse the shared *_WIRE properties from BlockStateProperties.
        // Their getValues() therefore decides which WallSide values buildShapes enumerates.
        UP = BlockStateProperties.UP;
        EAST = BlockStateProperties.EAST_WIRE;
        NORTH = BlockStateProperties.NORTH_WIRE;
        SOUTH = BlockStateProperties.SOUTH_WIRE;
        WEST = BlockStateProperties.WEST_WIRE;
        WATERLOGGED = BlockStateProperties.WATERLOGGED;

        // Post test shape: x and z run between the armMin- and armTop-derived bounds, and y runs
        // from 0 to the armMax-derived height. needsTallPost compares it with the face shape of
        // the block above.
        fullPostShape = Block2.createShape(Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), 0.0,
                Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL));
        northArmShape = Block2.createShape(Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), 0.0, 0.0,
                Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL));
        southArmShape = Block2.createShape(Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), 0.0,
                Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL));
        westArmShape = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL));
        eastArmShape = Block2.createShape(Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), 0.0,
                Double.longBitsToDouble(armMin ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL),
                Double.longBitsToDouble(armMax ^ 0x426d91ee17da607fL), Double.longBitsToDouble(armTop ^ 0x426d91ee17da607fL));
    }

    /**
     * The default state must be set before buildShapes runs, because buildShapes derives every map
     * key from defaultBlockState(). Without it, the keys would not match the states the block
     * actually uses.
     */
    public WallBlock(BlockProperties3.Properties2 settings) {
        super(settings);
        this.setDefaultState((((((this.stateDefinition.any().setValue(UP, true))
                .setValue(NORTH, WallSide.NONE)).setValue(EAST, WallSide.NONE))
                .setValue(SOUTH, WallSide.NONE)).setValue(WEST, WallSide.NONE))
                .setValue(WATERLOGGED, false));
        // buildShapes takes these arguments in order: post half-width, arm half-width, post top y,
        // arm bottom y, low-arm top y and tall-arm top y. Here the post and tall arms share the
        // postHeightA height, and low arms reach the postHeightB height.
        this.outlineShapes =
                this.buildShapes(Float.intBitsToFloat((int) (postMinA ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postMinB ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postHeightA ^ 0x25f17cb4f63ceb64L)), 0.0F, Float.intBitsToFloat((int) (postHeightB ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postHeightA ^ 0x25f17cb4f63ceb64L)));
        // This map passes the postHeightC value as post top, low-arm top and tall-arm top. A LOW
        // and a TALL side therefore produce the same shape in this map.
        this.collisionShapes =
                this.buildShapes(Float.intBitsToFloat((int) (postMinA ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postMinB ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postHeightC ^ 0x25f17cb4f63ceb64L)), (float) 0, Float.intBitsToFloat((int) (postHeightC ^ 0x25f17cb4f63ceb64L)), Float.intBitsToFloat((int) (postHeightC ^ 0x25f17cb4f63ceb64L)));
    }

    // For a given wall side (LOW or TALL), union the corresponding precomputed shape into the accumulator.
    private static VoxelShape selectArm(VoxelShape shape, WallSide side, VoxelShape lowShape, VoxelShape tallShape) {
        if (side == WallSide.TALL) {
            return VoxelShapes.or(shape, tallShape);
        }
        return side == WallSide.LOW ? VoxelShapes.or(shape, lowShape) : shape;
    }

    /**
     * Arguments use createShape's (minX, minY, minZ, maxX, maxY, maxZ) order. The post is square
     * around centerX using halfPostX. Each arm's cross-section uses halfPostZ. Arms run from the
     * post band to the block edge on their side.
     */
    private Map<CachedBlockState, VoxelShape> buildShapes(
            float halfPostX, float halfPostZ, float postTopY, float armWestX, float armEastX, float armTopY) {
        // One shape per combination of post and side states; both waterlogged variants share it.
        float centerX = Float.intBitsToFloat((int) (centerOffset ^ 0xf19b81d5c44140b7L));
        float postMinX = centerX - halfPostX;
        float postMaxX = centerX + halfPostX;
        float postMinZ = centerX - halfPostZ;
        float postMaxZ = centerX + halfPostZ;
        VoxelShape postShape = Block2.createShape(postMinX, 0.0, postMinX, postMaxX, postTopY, postMaxX);
        VoxelShape armNorthLow = Block2.createShape(postMinZ, armWestX, 0.0, postMaxZ, armEastX, postMaxZ);
        // The south and east arms end at the sideEdge-derived coordinate. The north and west arms
        // end at 0.
        VoxelShape armSouthLow = Block2.createShape(postMinZ, armWestX, postMinZ, postMaxZ, armEastX, Double.longBitsToDouble(sideEdge ^ 0xf19b81d5c44140b7L));
        VoxelShape armWestLow = Block2.createShape(0.0, armWestX, postMinZ, postMaxZ, armEastX, postMaxZ);
        VoxelShape armEastLow = Block2.createShape(postMinZ, armWestX, postMinZ, Double.longBitsToDouble(sideEdge ^ 0xf19b81d5c44140b7L), armEastX, postMaxZ);
        VoxelShape armNorthTall = Block2.createShape(postMinZ, armWestX, 0.0, postMaxZ, armTopY, postMaxZ);
        VoxelShape armSouthTall = Block2.createShape(postMinZ, armWestX, postMinZ, postMaxZ, armTopY, Double.longBitsToDouble(sideEdge ^ 0xf19b81d5c44140b7L));
        VoxelShape armWestTall = Block2.createShape(0.0, armWestX, postMinZ, postMaxZ, armTopY, postMaxZ);
        VoxelShape armEastTall = Block2.createShape(postMinZ, armWestX, postMinZ, Double.longBitsToDouble(sideEdge ^ 0xf19b81d5c44140b7L), armTopY, postMaxZ);

        ImmutableMap.Builder<CachedBlockState, VoxelShape> mapBuilder = ImmutableMap.builder();
        // The nested loops cover every combination of post flag and the four side values. Because
        // union is order-independent, the order in which arms are added does not change the
        // result.
        for (Boolean hasPost : UP.getValues()) {
            for (WallSide eastArm : EAST.getValues()) {
                for (WallSide northArm : NORTH.getValues()) {
                    for (WallSide westArm : WEST.getValues()) {
                        for (WallSide southArm : SOUTH.getValues()) {
                            VoxelShape withCenter = VoxelShapes.emptyShape();
                            withCenter = selectArm(withCenter, eastArm, armEastLow, armEastTall);
                            withCenter = selectArm(withCenter, westArm, armWestLow, armWestTall);
                            withCenter = selectArm(withCenter, northArm, armNorthLow, armNorthTall);
                            withCenter = selectArm(withCenter, southArm, armSouthLow, armSouthTall);
                            if (hasPost) {
                                withCenter = VoxelShapes.or(withCenter, postShape);
                            }
                            // All properties except WATERLOGGED are set here, so each loop
                            // iteration yields a distinct key. ImmutableMap.Builder.build() would
                            // throw on a duplicate key.
                            CachedBlockState base = (((((this.defaultBlockState().setValue(UP, hasPost))
                                    .setValue(EAST, eastArm))
                                    .setValue(WEST, westArm))
                                    .setValue(NORTH, northArm))
                                    .setValue(SOUTH, southArm));
                            // Both waterlogged variants are stored with the same shape, so lookups
                            // succeed whatever the water state.
                            mapBuilder.put(base.setValue(WATERLOGGED, false), withCenter);
                            mapBuilder.put(base.setValue(WATERLOGGED, true), withCenter);
                        }
                    }
                }
            }
        }
        return mapBuilder.build();
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(
            CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos, CollisionContext entityContext) {
        // Collision queries read outlineShapes, the map built with post height postHeightA and
        // low-arm height postHeightB.
        return this.outlineShapes.get(blockState);
    }

    @Override
    public VoxelShape getVisualShapeWithContext(
            CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos, CollisionContext entityContext) {
        return this.collisionShapes.get(blockState);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType navigationType) {
        // Returns false for every navigation type.
        return false;
    }

    /**
     * A side connects when the neighbor is tagged as a wall, is a pane, or is a
     * ConnectedSidesBlock in matching orientation. It also connects when the neighbor has a sturdy
     * face toward this wall and isSpecial is false. By operator precedence, the negation applies
     * only to that third term.
     */
    private boolean canConnectTo(CachedBlockState state, boolean hasFullFace, Direction side) {
        Block2 block = state.getBlock();
        boolean bl = block instanceof ConnectedSidesBlock && ConnectedSidesBlock.isSameOrientation(state, side);
        return state.is(BlockTags3.WALLS) || !isSpecial(state) && hasFullFace || block instanceof PaneBlock || bl;
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        WorldReader world = ctx.getLevel();
        BlockPos blockPos = ctx.getBlockPos();
        FluidState fluidState = ctx.getLevel().getFluidState(ctx.getBlockPos());
        BlockPos blockPosNorth = blockPos.north();
        BlockPos blockPosEast = blockPos.east();
        BlockPos blockPosSouth = blockPos.south();
        BlockPos blockPosWest = blockPos.west();
        BlockPos blockPosUp = blockPos.above();
        CachedBlockState blockStateNorth = world.getBlockState(blockPosNorth);
        CachedBlockState blockStateEast = world.getBlockState(blockPosEast);
        CachedBlockState blockStateSouth = world.getBlockState(blockPosSouth);
        CachedBlockState blockStateWest = world.getBlockState(blockPosWest);
        CachedBlockState blockStateUp = world.getBlockState(blockPosUp);
        // For each neighbor, the face checked is the one pointing back at this wall. For example,
        // the north neighbor's SOUTH face is checked.
        boolean bl = this.canConnectTo(blockStateNorth, blockStateNorth.isFaceSturdy(world, blockPosNorth, Direction.SOUTH), Direction.SOUTH);
        boolean bl2 = this.canConnectTo(blockStateEast, blockStateEast.isFaceSturdy(world, blockPosEast, Direction.WEST), Direction.WEST);
        boolean bl3 = this.canConnectTo(blockStateSouth, blockStateSouth.isFaceSturdy(world, blockPosSouth, Direction.NORTH), Direction.NORTH);
        boolean bl4 = this.canConnectTo(blockStateWest, blockStateWest.isFaceSturdy(world, blockPosWest, Direction.EAST), Direction.EAST);
        // The wall starts waterlogged only when the fluid at the placement position has type
        // Fluids.WATER. Every other property starts from the default and is then recomputed.
        CachedBlockState blockState = this.defaultBlockState().setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
        return computeStateWithSides(world, blockState, blockPosUp, blockStateUp, bl, bl2, bl3, bl4);
    }

    @Override
    public CachedBlockState updateShape(
            CachedBlockState beforeState, Direction dir, CachedBlockState afterState, WorldAccess world, BlockPos wallPos, BlockPos afterPos) {
        // The water tick is scheduled before the direction branches, so a waterlogged wall
        // schedules it on every neighbor update.
        if (beforeState.getValue(WATERLOGGED)) {
            world.scheduleTick(wallPos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
        }
        // Updates from below go to the superclass. Updates from above keep the side connections
        // but re-evaluate post and side heights. Horizontal updates re-evaluate only the side that
        // changed.
        if (dir == Direction.DOWN) {
            return super.updateShape(beforeState, dir, afterState, world, wallPos, afterPos);
        }
        if (dir == Direction.UP) {
            // afterPos is the position above the wall, because dir is UP. computeState uses it to
            // read the collision shape of the new block above.
            return computeState(world, beforeState, afterPos, afterState);
        }
        return computeNeighborState(world, wallPos, beforeState, afterPos, afterState, dir);
    }

    private static boolean hasConnection(CachedBlockState state, StateProperty<WallSide> direction) {
        return state.getValue(direction) != WallSide.NONE;
    }

    /**
     * Returns true when no part of cs2 lies outside cs1, that is, when cs1 fully covers cs2. For
     * example, an empty cs1 against a non-empty cs2 returns false.
     */
    private static boolean extendsBeyond(VoxelShape cs1, VoxelShape cs2) {
        return !VoxelShapes.joinIsNotEmpty(cs2, cs1, BooleanOp.ONLY_FIRST);
    }

    private CachedBlockState computeState(WorldReader world, CachedBlockState state, BlockPos wallPos, CachedBlockState afterState) {
        // Existing connections count as present for any side whose value is not NONE, whether LOW
        // or TALL.
        return computeStateWithSides(world, state, wallPos, afterState, hasConnection(state, NORTH), hasConnection(state, EAST), hasConnection(state, SOUTH), hasConnection(state, WEST));
    }

    private CachedBlockState computeNeighborState(WorldReader world, BlockPos wallPos, CachedBlockState beforeState, BlockPos neighborPos, CachedBlockState afterState, Direction dir) {
        Direction dir2 = dir.getOpposite();
        // Only the side facing the changed neighbor is re-checked against it. The other three
        // sides keep their current connection state.
        boolean bl = dir == Direction.NORTH ? this.canConnectTo(afterState, afterState.isFaceSturdy(world, neighborPos, dir2), dir2) : hasConnection(beforeState, NORTH);
        boolean bl2 = dir == Direction.EAST ? this.canConnectTo(afterState, afterState.isFaceSturdy(world, neighborPos, dir2), dir2) : hasConnection(beforeState, EAST);
        boolean bl3 = dir == Direction.SOUTH ? this.canConnectTo(afterState, afterState.isFaceSturdy(world, neighborPos, dir2), dir2) : hasConnection(beforeState, SOUTH);
        boolean bl4 = dir == Direction.WEST ? this.canConnectTo(afterState, afterState.isFaceSturdy(world, neighborPos, dir2), dir2) : hasConnection(beforeState, WEST);
        // A horizontal update carries no information about the block above, so that block is read
        // fresh from the world.
        BlockPos blockPos = wallPos.above();
        CachedBlockState blockState = world.getBlockState(blockPos);
        return computeStateWithSides(world, beforeState, blockPos, blockState, bl, bl2, bl3, bl4);
    }

    private CachedBlockState computeStateWithSides(WorldReader world, CachedBlockState baseState, BlockPos pos, CachedBlockState state, boolean north, boolean east, boolean south, boolean west) {
        // Only the bottom face of the above block's collision shape matters. It becomes the
        // remainder that sideOf and needsTallPost test against.
        VoxelShape voxelShape = state.getCollisionShape(world, pos).getFaceShape(Direction.DOWN);
        CachedBlockState blockState = withSides(baseState, north, east, south, west, voxelShape);
        return blockState.setValue(UP, needsTallPost(blockState, state, voxelShape));
    }

    /**
     * A post is forced when the block above is a wall that has a post. A post is also forced when
     * no side connects, or when exactly one of north/south or exactly one of east/west connects. A
     * straight wall with both ends TALL never gets a post. Otherwise a post appears when the block
     * above is a fence or its face covers fullPostShape. For example, with north LOW, south LOW
     * and east and west NONE, the answer depends only on the block above.
     */
    private boolean needsTallPost(CachedBlockState blockState, CachedBlockState blockState2, VoxelShape voxelShape) {
        boolean bl = blockState2.getBlock() instanceof WallBlock && blockState2.getValue(UP);
        if (bl) {
            return true;
        }
        WallSide wallShape = blockState.getValue(NORTH);
        WallSide wallShape2 = blockState.getValue(SOUTH);
        WallSide wallShape3 = blockState.getValue(EAST);
        WallSide wallShape4 = blockState.getValue(WEST);
        boolean bl2 = wallShape2 == WallSide.NONE;
        boolean bl3 = wallShape4 == WallSide.NONE;
        boolean bl4 = wallShape3 == WallSide.NONE;
        boolean bl5 = wallShape == WallSide.NONE;
        // Precedence groups this as (all NONE) || (north differs from south in connection) ||
        // (east differs from west in connection).
        boolean bl6 = bl5 && bl2 && bl3 && bl4 || bl5 != bl2 || bl3 != bl4;
        if (bl6) {
            return true;
        }
        boolean bl7 = wallShape == WallSide.TALL && wallShape2 == WallSide.TALL || wallShape3 == WallSide.TALL && wallShape4 == WallSide.TALL;
        if (bl7) {
            return false;
        }
        return blockState2.is(BlockTags3.FENCES) || extendsBeyond(voxelShape, fullPostShape);
    }

    private CachedBlockState withSides(
            CachedBlockState baseState, boolean north, boolean east, boolean south, boolean west, VoxelShape remainder) {
        // Each side is decided on its own, using the same remainder and that side's test shape.
        return ((((baseState.setValue(NORTH, sideOf(north, remainder, northArmShape))))
                .setValue(EAST, sideOf(east, remainder, eastArmShape))
                .setValue(SOUTH, sideOf(south, remainder, southArmShape)))
                .setValue(WEST, sideOf(west, remainder, westArmShape)));
    }

    /**
     * A connected side is TALL only when the remainder fully covers the side's test shape.
     * Otherwise it is LOW. An unconnected side is NONE regardless of the remainder.
     */
    private WallSide sideOf(boolean hasSide, VoxelShape remainder, VoxelShape shape) {
        if (hasSide) {
            if (extendsBeyond(remainder, shape)) {
                return WallSide.TALL;
            }
            return WallSide.LOW;
        }
        return WallSide.NONE;
    }

    @Override
    public FluidState getFluidState(CachedBlockState state) {
        // A waterlogged wall reports a water source with the false flag. A dry wall defers to the
        // superclass.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public boolean isNotFullCube(CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos) {
        // Returns true only for dry states, whatever the position or view.
        return !blockState.getValue(WATERLOGGED);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers exactly the six properties the shape maps are keyed on.
        builder.add(UP, NORTH, EAST, WallBlock.WEST, SOUTH, WATERLOGGED);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState blockState, Rotation blockRotation) {
        // Each rotation moves side values around the compass while UP and WATERLOGGED stay put.
        // For example, with CLOCKWISE_90 a TALL west side becomes a TALL north side. Any other
        // rotation returns the state unchanged.
        return switch (blockRotation) {
            case CLOCKWISE_180 -> ((((blockState.setValue(NORTH, blockState.getValue(SOUTH))))
                    .setValue(EAST, blockState.getValue(WEST)))
                    .setValue(SOUTH, blockState.getValue(NORTH)))
                    .setValue(WEST, blockState.getValue(EAST));
            case COUNTERCLOCKWISE_90 -> ((((blockState.setValue(NORTH, blockState.getValue(EAST))))
                    .setValue(EAST, blockState.getValue(SOUTH)))
                    .setValue(SOUTH, blockState.getValue(WEST)))
                    .setValue(WEST, blockState.getValue(NORTH));
            case CLOCKWISE_90 -> ((((blockState.setValue(NORTH, blockState.getValue(WEST))))
                    .setValue(EAST, blockState.getValue(NORTH)))
                    .setValue(SOUTH, blockState.getValue(EAST)))
                    .setValue(WEST, blockState.getValue(SOUTH));
            default -> blockState;
        };
    }

    @Override
    public CachedBlockState mirror(CachedBlockState blockState, Mirror blockMirror) {
        // LEFT_RIGHT swaps north and south, and FRONT_BACK swaps east and west. Any other mirror
        // value is handed to the superclass.
        return switch (blockMirror) {
            case LEFT_RIGHT -> blockState.setValue(NORTH, blockState.getValue(SOUTH))
                    .setValue(SOUTH, blockState.getValue(NORTH));
            case FRONT_BACK -> blockState.setValue(EAST, blockState.getValue(WEST))
                    .setValue(WEST, blockState.getValue(EAST));
            default -> super.mirror(blockState, blockMirror);
        };
    }
}
