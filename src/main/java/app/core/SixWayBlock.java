/*
 * Block that clings to neighbouring faces, with one boolean property per connectable direction and
 * a collision shape made of thin slabs on the connected faces. Placement and neighbour updates
 * keep a connection only while the neighbour's facing side is full, and a block left with no
 * connection becomes air. The spread methods shuffle directions and look for a free spot on the
 * same block, beside it or diagonally around a corner, then write the connected state. Rotation
 * and mirroring remap direction properties, gated by masked flags computed once in the
 * constructor.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class SixWayBlock extends Block2 {
    private static final float unit = 1.0F;
    /**
     * Each face shape is a one-unit slab on the 16-unit grid; for example, the up slab spans y 15
     * to 16.
     */
    private static final VoxelShape upShape = Block2.createShape(0.0D, 15.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    private static final VoxelShape downShape = Block2.createShape(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);
    private static final VoxelShape westShape = Block2.createShape(0.0D, 0.0D, 0.0D, 1.0D, 16.0D, 16.0D);
    private static final VoxelShape eastShape = Block2.createShape(15.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    private static final VoxelShape northShape = Block2.createShape(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 1.0D);
    private static final VoxelShape southShape = Block2.createShape(0.0D, 0.0D, 15.0D, 16.0D, 16.0D, 16.0D);
    /**
     * Uses MultifaceBlock's direction-to-property map, so both classes share the same property
     * objects.
     */
    private static final Map<Direction, BooleanProperty> propertyByDirection = MultifaceBlock.propertyByDirection;
    private static final Map<Direction, VoxelShape> shapeByDirection = Util.make(Maps.newEnumMap(Direction.class), map -> {
        map.put(Direction.NORTH, northShape);
        map.put(Direction.EAST, eastShape);
        map.put(Direction.SOUTH, southShape);
        map.put(Direction.WEST, westShape);
        map.put(Direction.UP, upShape);
        map.put(Direction.DOWN, downShape);
    });
    protected static final Direction[] DIRECTIONS2 = Direction.values();
    /**
     * Maps every state to its collision shape, computed once in the constructor by computeShape.
     */
    private final ImmutableMap<CachedBlockState, VoxelShape> shapeCache;
    private static final long xorKey13;
    // Boolean flags below are stored XOR-masked with a per-run random key.
    private final int horizontalAllConnected;
    private final int xAxisEven;
    private final int zAxisEven;

    static {
        long k = ThreadLocalRandom.current().nextLong();
        xorKey13 = k;
    }


    public SixWayBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(getDefaultState(this.stateDefinition));
        this.shapeCache = buildStateMap(SixWayBlock::computeShape);
        // With the base isConnectable accepting every direction this flag is set; a subclass
        // rejecting any horizontal face clears it and so disables rotation.
        this.horizontalAllConnected = (int) (((long) (Direction.DirectionPlane.HORIZONTAL.stream().allMatch(this::isConnectable) ? 1 : 0)) ^ xorKey13);
        // Records whether the count of connectable X-axis horizontal directions, modulo a
        // key-derived constant, is zero; mirror consults it for FRONT_BACK, and the next line does
        // the same for Z and LEFT_RIGHT.
        this.xAxisEven = (int) (((long) ((Direction.DirectionPlane.HORIZONTAL.stream().filter(Direction.Axis.X).filter(this::isConnectable).count() % (keyB ^ 0xbdc4c51524dc8243L)) == 0L ? 1 : 0)) ^ xorKey13);
        this.zAxisEven = (int) (((long) ((Direction.DirectionPlane.HORIZONTAL.stream().filter(Direction.Axis.Z).filter(this::isConnectable).count() % (keyB ^ 0xbdc4c51524dc8243L)) == 0L ? 1 : 0)) ^ xorKey13);
    }

    /**
     * Override point: a direction returning false gets no state property, never connects and is
     * skipped when mapping rotations or mirrors.
     */
    protected boolean isConnectable(Direction face) {
        return true;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Only connectable directions get a property, which is why isConnected checks hasProperty
        // before reading.
        for (Direction direction : DIRECTIONS2) {
            if (this.isConnectable(direction)) {
                builder.add(getProperty(direction));
            }
        }

    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState state2, WorldAccess level, BlockPos pos,
                                        BlockPos pos2) {
        if (!hasAnyConnection(state)) {
            return Blocks.air.defaultBlockState();
        } else {
            // Drops the connection on the updated side when that neighbour no longer shows a full
            // face; disconnect turns the block into air if that was its last connection.
            return isConnected(state, direction) && !isFaceSolid(level, direction, pos2, state2) ? disconnect(state, getProperty(direction)) : state;
        }
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext collisionContext) {
        return this.shapeCache.get(state);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader levelReader, BlockPos blockPos) {
        // Survives only with at least one connection, and every connected neighbour must present a
        // full face.
        boolean anyConnected = false;

        for (Direction direction : DIRECTIONS2) {
            if (isConnected(state, direction)) {
                BlockPos blockpos = blockPos.relative(direction);
                anyConnected = true;
                if (!isFaceSolid(levelReader, direction, blockpos, levelReader.getStateAt(blockpos))) {
                    return false;
                }
            }
        }

        return anyConnected;
    }

    @Override
    public boolean isPathfindableBy(CachedBlockState state, OrientedEntity type) {
        // Pathfindable whenever some direction is unconnected; a block connected on all six faces
        // is not.
        return hasAnyDisconnected(state);
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
        Level blockgetter = blockPlaceContext.getLevel();
        BlockPos blockpos = blockPlaceContext.getBlockPos();
        CachedBlockState blockstate = blockgetter.getStateAt(blockpos);
        // Tries the context's ordered directions in turn and returns the first connected state, or
        // null when none connects.
        return Arrays.<Direction>stream(blockPlaceContext.getOrderedRotations()).<CachedBlockState>map((direction) -> {
            return makeConnection(blockstate, blockgetter, blockpos, direction);
        }).filter(Objects::nonNull).findFirst().orElse(null);
    }

    @Nullable
    public CachedBlockState makeConnection(CachedBlockState state, WalkPlanner getter, BlockPos pos, Direction direction) {
        if (!this.isConnectable(direction)) {
            return null;
        } else {
            CachedBlockState blockstate;
            // An existing block of this type gains the new face unless it is already connected
            // there, returning null so the caller moves on; water here gives a waterlogged state
            // if the block supports it.
            if (state.is(this)) {
                if (isConnected(state, direction)) {
                    return null;
                }

                blockstate = state;
            } else if (this.isWaterloggable() && state.getFluidState().is(Fluids.WATER)) {
                blockstate = this.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true);
            } else {
                blockstate = this.defaultBlockState();
            }

            BlockPos blockpos = pos.relative(direction);
            // Connects only if the neighbour in that direction shows a full face back toward this
            // block; for example, a full cube to the north sets north to true.
            return isFaceSolid(getter, direction, blockpos, getter.getStateAt(blockpos)) ? blockstate.setValue(getProperty(direction), true) : null;
        }
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rot) {
        // Remaps properties only when all four horizontal directions are connectable; otherwise
        // the state is returned unchanged.
        return !isHorizontalAllConnected(this) ? state : this.mapDirections(state, rot::rotate);
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Each mirror axis is applied only when its parity flag is set; any other mirror, such as
        // NONE, is mapped directly.
        if (mirror == Mirror.FRONT_BACK && !isXAxisEven(this)) {
            return state;
        } else {
            return mirror == Mirror.LEFT_RIGHT && !isZAxisEven(this) ? state : this.mapDirections(state, mirror::mirror);
        }
    }

    private CachedBlockState mapDirections(CachedBlockState state, Function<Direction, Direction> mirror) {
        CachedBlockState blockstate = state;

        for (Direction direction : DIRECTIONS2) {
            if (this.isConnectable(direction)) {
                // Reads from the original state while writing into the copy, so swapped pairs such
                // as north and south don't overwrite each other mid-loop.
                blockstate = blockstate.setValue(getProperty(mirror.apply(direction)), state.getValue(getProperty(direction)));
            }
        }

        return blockstate;
    }

    public boolean tryRandomConnect(CachedBlockState state, ServerLevel level, BlockPos blockPos, Random random) {
        // Tries connected faces in shuffled order and stops at the first that spreads; the write
        // removes no block entity.
        List<Direction> list = Lists.newArrayList(DIRECTIONS2);
        Collections.shuffle(list);
        return list.stream().filter((direction) -> {
            return isConnected(state, direction);
        }).anyMatch((direction) -> {
            return this.tryConnectToAny(state, level, blockPos, direction, random, false);
        });
    }

    public boolean tryConnectToAny(CachedBlockState blockState, WorldAccess levelAccessor, BlockPos blockPos, Direction exclude, Random random,
                                   boolean markDirty) {
        List<Direction> list = Lists.newArrayList(DIRECTIONS2);
        // Shuffled with the caller's random so candidate order varies; anyMatch stops at the first
        // successful connection.
        Collections.shuffle(list, random);
        return list.stream().anyMatch((direction) -> {
            return tryConnectPair(blockState, levelAccessor, blockPos, exclude, direction, markDirty);
        });
    }

    public boolean tryConnectPair(CachedBlockState state, WorldAccess level, BlockPos pos,
                                  Direction startDirection, Direction endDirection, boolean markDirty) {
        Optional<Pair<BlockPos, Direction>> optional = findConnectionPair(state, level, pos, startDirection, endDirection);
        return optional.isPresent() && tryConnect(level, optional.get().getFirst(), optional.get().getSecond(), markDirty);
    }

    protected boolean hasConnectionOption(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction exclude) {
        // Only tests whether some direction could take a spread from the given face; nothing is
        // written.
        return Stream.of(DIRECTIONS2).anyMatch((direction) -> findConnectionPair(state, level, pos, exclude, direction).isPresent());
    }

    private Optional<Pair<BlockPos, Direction>> findConnectionPair(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction direction1, Direction direction2) {
        // Needs perpendicular directions with direction1 connected and direction2 not. For DOWN
        // connected and NORTH free, it tries pos gaining NORTH, then pos.north gaining DOWN, then
        // pos.north.down gaining SOUTH.
        if (direction2.getAxis() != direction1.getAxis() && isConnected(state, direction1) && !isConnected(state, direction2)) {
            if (canConnectDirection(level, pos, direction2)) {
                return Optional.of(Pair.of(pos, direction2));
            } else {
                BlockPos blockpos = pos.relative(direction2);
                if (canConnectDirection(level, blockpos, direction1)) {
                    return Optional.of(Pair.of(blockpos, direction1));
                } else {
                    BlockPos neighborPos = blockpos.relative(direction1);
                    Direction direction = direction2.getOpposite();
                    return canConnectDirection(level, neighborPos, direction) ? Optional.of(Pair.of(neighborPos, direction)) : Optional.empty();
                }
            }
        } else {
            return Optional.empty();
        }
    }

    private boolean canConnectDirection(WalkPlanner level, BlockPos pos, Direction direction) {
        CachedBlockState blockstate = level.getStateAt(pos);
        // The target must be air, this same block, or a water source block, and must also accept
        // the connection.
        return isValidState(blockstate) && this.makeConnection(blockstate, level, pos, direction) != null;
    }

    private boolean tryConnect(WorldAccess levelAccessor, BlockPos pos, Direction direction, boolean markDirty) {
        CachedBlockState blockstate = levelAccessor.getStateAt(pos);
        CachedBlockState connectedState = this.makeConnection(blockstate, levelAccessor, pos, direction);
        if (connectedState != null) {
            if (markDirty) {
                // When requested, clears any block entity at the target before its block is
                // replaced.
                levelAccessor.getChunkAtPos(pos).removeBlockEntity(pos);
            }

            return levelAccessor.setBlock(pos, connectedState, 2);
        } else {
            return false;
        }
    }

    private boolean isValidState(CachedBlockState state) {
        // && binds before ||, so the source check applies only to water; flowing water is
        // rejected.
        return state.isAir() || state.is(this) || state.is(Blocks.water) && state.getFluidState().isSource();
    }

    private static boolean isConnected(CachedBlockState blockState, Direction direction) {
        BooleanProperty booleanproperty = getProperty(direction);
        // A direction with no property counts as unconnected instead of throwing.
        return blockState.hasProperty(booleanproperty) && blockState.getValue(booleanproperty);
    }

    private static boolean isFaceSolid(WalkPlanner blockGetter, Direction direction, BlockPos pos, CachedBlockState state) {
        // Solid means the neighbour's collision shape is full on the side facing back toward this
        // block.
        return Block2.isFaceFull(state.getCollisionShape(blockGetter, pos), direction.getOpposite());
    }

    private boolean isWaterloggable() {
        return this.stateDefinition.getProperties().contains(BlockStateProperties.WATERLOGGED);
    }

    private static CachedBlockState disconnect(CachedBlockState state, BooleanProperty direction) {
        CachedBlockState blockstate = state.setValue(direction, false);
        // Clearing the last connection yields air rather than a block attached to nothing.
        return hasAnyConnection(blockstate) ? blockstate : Blocks.air.defaultBlockState();
    }

    public static BooleanProperty getProperty(Direction direction) {
        return propertyByDirection.get(direction);
    }

    private static CachedBlockState getDefaultState(StateDefinition<Block2, CachedBlockState> stateDefinition) {
        CachedBlockState blockstate = stateDefinition.any();

        // Resets only the properties this block defines, since non-connectable directions have
        // none.
        for (BooleanProperty property : propertyByDirection.values()) {
            if (blockstate.hasProperty(property)) {
                blockstate = blockstate.setValue(property, false);
            }
        }

        return blockstate;
    }

    private static VoxelShape computeShape(CachedBlockState state) {
        VoxelShape shape = VoxelShapes.emptyShape();

        for (Direction direction : DIRECTIONS2) {
            if (isConnected(state, direction)) {
                shape = VoxelShapes.or(shape, shapeByDirection.get(direction));
            }
        }

        // With no connection the shape falls back to a full cube; for example, north and up
        // connected give the union of those two slabs.
        return shape.isEmpty() ? VoxelShapes.fullCube() : shape;
    }

    protected static boolean hasAnyConnection(CachedBlockState state) {
        return Arrays.stream(DIRECTIONS2).anyMatch((direction) -> {
            return isConnected(state, direction);
        });
    }

    private static boolean hasAnyDisconnected(CachedBlockState blockState) {
        return Arrays.stream(DIRECTIONS2).anyMatch((direction) -> {
            return !isConnected(blockState, direction);
        });
    }

    public static volatile long keyC = 7986000306820683239L;

    public static volatile long keyB = keyC ^ 0xd3173de28ce997a6L;

    public static volatile long keyE = -7838165633225615450L;

    public static volatile long keyF = -7843232182806407258L;

    public static boolean isHorizontalAllConnected(SixWayBlock sixWayBlock) {
        // Like the two checks below, unmasks with the per-run key and reads the low bit.
        return ((int) (sixWayBlock.horizontalAllConnected ^ xorKey13) & 1) != 0;
    }

    public static boolean isXAxisEven(SixWayBlock sixWayBlock) {
        return ((int) (sixWayBlock.xAxisEven ^ xorKey13) & 1) != 0;
    }

    public static boolean isZAxisEven(SixWayBlock sixWayBlock) {
        return ((int) (sixWayBlock.zAxisEven ^ xorKey13) & 1) != 0;
    }
}
