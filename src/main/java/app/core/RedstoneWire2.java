/*
 * Models a redstone wire block whose state holds one connection value (NONE, SIDE or UP) for each
 * horizontal side plus a power level. Placement and neighbour shape changes rebuild the
 * connections through getUpdatedState, getConnectionStates and calculateConnection. Power changes
 * go through updateWireState, which takes the stronger of the neighbours' signal and the adjacent
 * wires' power minus one, then notifies nearby positions. Signal queries read a per-instance flag
 * that calculateTargetPower clears while it measures neighbours. Collision shapes are precomputed
 * per connection layout in the constructor, and particle colours come from a 16-entry table
 * indexed by power.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class RedstoneWire2 extends Block2 {
    // Encoded constants; each one is decoded with a fixed xor key where it is used.
    public static volatile long sideMin = -3050309471136226245L;
    public static volatile long sideMax = -3047494721369119685L;
    public static volatile long dotMax = -3049183571229383621L;
    public static volatile long dotMin = -3058753720437545925L;
    public static volatile long particleChanceSeed = -7770858610335836662L;
    public static volatile long sparkOffsetSeed = -7770858610329298233L;
    public static volatile long sparkBaseSeed = -6068497950212269369L;
    public static volatile long upSpreadMinSeed = -1232561044518685024L;
    public static volatile long upSpreadMaxSeed = 1232561043763017376L;
    public static volatile long sideSpreadMaxSeed = 1232561043753086778L;
    public static volatile long colorScaleASeed = -6729394610835669809L;
    public static volatile long colorScaleBSeed = -6729394611738925739L;
    public static volatile long colorLowASeed = -6729394611769643006L;
    public static volatile long colorLowBSeed = -6729394611764091563L;
    public static volatile long colorRampASeed = -6729394611737522180L;
    public static volatile long colorRampBSeed = -6729394611740590897L;
    /**
     * Each derived field is its seed xored with one shared key, and consumers xor it again with a
     * second key before reinterpreting the bits through Float.intBitsToFloat (low 32 bits) or
     * Double.longBitsToDouble. Static initialisers run in textual order, so the seed fields must
     * stay declared above these lines.
     */
    public static volatile long colorRampB = colorRampBSeed ^ 0x95851fb27dea643bL;
    public static volatile long colorRampA = colorRampASeed ^ 0x95851fb27dea643bL;
    public static volatile long colorLowB = colorLowBSeed ^ 0x95851fb27dea643bL;
    public static volatile long colorLowA = colorLowASeed ^ 0x95851fb27dea643bL;
    public static volatile long colorScaleB = colorScaleBSeed ^ 0x95851fb27dea643bL;
    public static volatile long colorScaleA = colorScaleASeed ^ 0x95851fb27dea643bL;
    public static volatile long sideSpreadMax = sideSpreadMaxSeed ^ 0x95851fb27dea643bL;
    public static volatile long upSpreadMax = upSpreadMaxSeed ^ 0x95851fb27dea643bL;
    public static volatile long upSpreadMin = upSpreadMinSeed ^ 0x95851fb27dea643bL;
    public static volatile long sparkBase = sparkBaseSeed ^ 0x95851fb27dea643bL;
    public static volatile long sparkOffset = sparkOffsetSeed ^ 0x95851fb27dea643bL;
    public static volatile long particleChance = particleChanceSeed ^ 0x95851fb27dea643bL;
    public static final NamedEnumSet<RedstoneSide> north = BlockStateProperties.NORTH_WALL;
    public static final NamedEnumSet<RedstoneSide> east = BlockStateProperties.EAST_WALL;
    public static final NamedEnumSet<RedstoneSide> south = BlockStateProperties.SOUTH_WALL;
    public static final NamedEnumSet<RedstoneSide> west = BlockStateProperties.WEST_WALL;
    public static final IntegerProperty power = BlockStateProperties.POWER;
    /**
     * Covers only the four horizontal directions, so a lookup with UP or DOWN yields null; every
     * caller either loops over the horizontal plane or has already returned for vertical sides.
     */
    public static final Map<Direction, NamedEnumSet<RedstoneSide>> directionProperties = Maps.newEnumMap(ImmutableMap.of(Direction.NORTH, north, Direction.EAST, east, Direction.SOUTH, south, Direction.WEST, west));
    protected static final int MIN_POWER = 1;
    protected static final int SIDE_POWER_STEP = 3;
    protected static final int WIRE_POWER_LIMIT = 13;
    protected static final int DIAGONAL_STEP = 3;
    protected static final int MAX_PARTICLE_POWER = 13;
    /**
     * Centre box spanning the full block height, with horizontal bounds decoded from dotMin and
     * dotMax; every computed shape starts from it.
     */
    private static final VoxelShape DOT_SHAPE = Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), 1.0, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL));
    /**
     * Each entry widens the centre box toward one side: north reaches z = 0 and west reaches x =
     * 0, while south and east stop at the bound decoded from sideMax.
     */
    private static final Map<Direction, VoxelShape> sideShapes = Maps.newEnumMap(ImmutableMap.of(Direction.NORTH, Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0D, 0.0D, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), 1.0D, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL)), Direction.SOUTH, Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0D, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), 1.0D, Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL)), Direction.EAST, Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0D, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), 1.0D, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL)), Direction.WEST, Block2.createShape(0.0D, 0.0D, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), 1.0D, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL))));
    /**
     * Each entry is the matching side shape joined with an upright slab against that neighbour's
     * face, so an UP connection also covers the flat run.
     */
    private static final Map<Direction, VoxelShape> upShapes = Maps.newEnumMap(ImmutableMap.of(Direction.NORTH, VoxelShapes.or(sideShapes.get(Direction.NORTH), Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0D, 0.0D, Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), 1.0D)), Direction.SOUTH, VoxelShapes.or(sideShapes.get(Direction.SOUTH), Block2.createShape(Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 0.0D, Double.longBitsToDouble(sideMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL))), Direction.EAST, VoxelShapes.or(sideShapes.get(Direction.EAST), Block2.createShape(Double.longBitsToDouble(sideMin ^ 0x95851fb27dea643bL), 0.0D, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL))), Direction.WEST, VoxelShapes.or(sideShapes.get(Direction.WEST), Block2.createShape(0.0D, 0.0D, Double.longBitsToDouble(dotMin ^ 0x95851fb27dea643bL), 1.0D, Double.longBitsToDouble(sideMax ^ 0x95851fb27dea643bL), Double.longBitsToDouble(dotMax ^ 0x95851fb27dea643bL)))));
    /**
     * Static and shared by every instance; the constructor fills it only with power-0 states, so
     * lookups must first strip the power value or they return null.
     */
    private static final Map<CachedBlockState, VoxelShape> shapeCache = Maps.newHashMap();
    /**
     * One colour per power level 0 to 15; level is i divided by a decoded scale, red rises
     * linearly with a separate offset for level 0, and green and blue grow with level squared and
     * are clamped to 0..1.
     */
    private static final Vec32[] particleColors = Util.make(new Vec32[16], (colors) -> {
        for(int i = 0; i <= 15; ++i) {
            float level = (float)i / Float.intBitsToFloat((int)(colorScaleA ^ 0x37197cf3672c58f4L));
            float red = level * Float.intBitsToFloat((int)(colorScaleB ^ 0x37197cf3672c58f4L)) + (level > 0.0F ? Float.intBitsToFloat((int)(colorLowA ^ 0x37197cf3672c58f4L)) : Float.intBitsToFloat((int)(colorLowB ^ 0x37197cf3672c58f4L)));
            float green = MathHelper.clamp(level * level * Float.intBitsToFloat((int)(colorRampA ^ 0x37197cf3672c58f4L)) - Float.intBitsToFloat((int)(colorRampB ^ 0x37197cf3672c58f4L)), 0.0F, 1.0F);
            float blue = MathHelper.clamp(level * level * Float.intBitsToFloat((int)(colorScaleB ^ 0x37197cf3672c58f4L)) - Float.intBitsToFloat((int)(colorRampA ^ 0x37197cf3672c58f4L)), 0.0F, 1.0F);
            colors[i] = new Vec32((double)red, (double)green, (double)blue);
        }

    });
    private static final float PARTICLE_CHANCE = 0.2F;
    /**
     * Default state with all four sides set to SIDE (a cross); it is the starting point for
     * placement, for rebuilds in updateShape and for the dot-to-cross toggle.
     */
    private final CachedBlockState defaultState5;
    /**
     * Random per class load, so the stored form of wireFlags differs between runs while
     * isUpdatingPower still recovers the same bit.
     */
    private static final long xorKey15 = ThreadLocalRandom.current().nextLong();
    /**
     * Starts as the encoded form of false; the constructor switches it on before any signal query
     * can reach this instance.
     */
    private int wireFlags = (int)(0 ^ xorKey15);

    public RedstoneWire2(BlockProperties3.Properties2 properties) {
        super(properties);
        // The wire reports power only while this flag is set; calculateTargetPower clears it just
        // for its own neighbour scan.
        RedstoneWire2.setUpdatingPower(this, true);
        // All sides NONE and power 0, which isDot treats as a dot.
        this.setDefaultState(this.stateDefinition.any().setValue(north, RedstoneSide.NONE).setValue(RedstoneWire2.east, RedstoneSide.NONE).setValue(south, RedstoneSide.NONE).setValue(west, RedstoneSide.NONE).setValue(power, 0));
        this.defaultState5 = this.defaultBlockState().setValue(north, RedstoneSide.SIDE).setValue(RedstoneWire2.east, RedstoneSide.SIDE).setValue(south, RedstoneSide.SIDE).setValue(west, RedstoneSide.SIDE);

        // Power does not change the outline, so only power-0 states are cached; with three values
        // on four sides that is 81 entries, and getCollisionShapeWithContext zeroes power before
        // looking up.
        for(CachedBlockState blockstate : this.getStateDefinition().getPossibleStates()) {
            if (blockstate.getValue(power) == 0) {
                shapeCache.put(blockstate, this.computeShape(blockstate));
            }
        }

    }

    /**
     * Unions the centre box with the side or up shape of each connected direction; for example
     * north SIDE and east UP gives DOT_SHAPE ∪ sideShapes[N] ∪ upShapes[E], and an all-NONE state
     * gives DOT_SHAPE alone.
     */
    private VoxelShape computeShape(CachedBlockState state) {
        VoxelShape voxelshape = DOT_SHAPE;

        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            RedstoneSide redstoneside = state.getValue(directionProperties.get(direction));
            if (redstoneside == RedstoneSide.SIDE) {
                voxelshape = VoxelShapes.or(voxelshape, sideShapes.get(direction));
            } else if (redstoneside == RedstoneSide.UP) {
                voxelshape = VoxelShapes.or(voxelshape, upShapes.get(direction));
            }
        }

        return voxelshape;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        // A state with power 7 is looked up as the same state with power 0, which the constructor
        // cached.
        return shapeCache.get(state.setValue(power, 0));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        // Starting from the cross means getUpdatedState never sees a dot here; with no connectable
        // neighbours the wire therefore becomes a cross rather than a dot.
        return this.getUpdatedState(context.getLevel(), this.defaultState5, context.getBlockPos());
    }

    /**
     * Recomputes the connections of the given state. A wire that ends up with no connection on an axis
     * gets side connections on that axis, unless it was and stays a dot.
     */
    private CachedBlockState getUpdatedState(WalkPlanner reader, CachedBlockState state, BlockPos pos) {
        // Only the dot check and the power are taken from the incoming state; every connection is
        // recomputed from scratch.
        boolean wasDot = isDot(state);
        // Rebuilding from the all-NONE default keeps old connections from surviving, and because
        // getConnectionStates fills only unconnected sides, this makes it evaluate all four.
        state = this.getConnectionStates(reader, this.defaultBlockState().setValue(power, state.getValue(power)), pos);
        // A dot stays a dot only if it was one and still finds no connections; any other result
        // gets the axis filling below.
        if (wasDot && isDot(state)) {
            return state;
        } else {
            boolean northConnected = state.getValue(north).isConnected();
            boolean southConnected = state.getValue(south).isConnected();
            boolean eastConnected = state.getValue(RedstoneWire2.east).isConnected();
            boolean westConnected = state.getValue(RedstoneWire2.west).isConnected();
            boolean noNorthSouth = !northConnected && !southConnected;
            boolean noEastWest = !eastConnected && !westConnected;
            // When neither north nor south connects, any unconnected east or west side is forced
            // to SIDE, and the mirrored rule follows for north and south. Example: only north
            // connected gives noEastWest true, so south becomes SIDE and the wire is a north-south
            // line; nothing connected gives a full cross.
            if (!westConnected && noNorthSouth) {
                state = state.setValue(RedstoneWire2.west, RedstoneSide.SIDE);
            }

            if (!eastConnected && noNorthSouth) {
                state = state.setValue(RedstoneWire2.east, RedstoneSide.SIDE);
            }

            if (!northConnected && noEastWest) {
                state = state.setValue(RedstoneWire2.north, RedstoneSide.SIDE);
            }

            if (!southConnected && noEastWest) {
                state = state.setValue(south, RedstoneSide.SIDE);
            }

            return state;
        }
    }

    private CachedBlockState getConnectionStates(WalkPlanner reader, CachedBlockState state, BlockPos pos) {
        // Climbing onto a neighbour is only considered when the block above does not conduct; the
        // same flag is passed to every side's calculation.
        boolean abovePowerNotTransmitting = !reader.getBlockState(pos.above()).canRedstoneConduct(reader, pos);

        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            // Sides already connected keep their value; only NONE sides are evaluated.
            if (!state.getValue(directionProperties.get(direction)).isConnected()) {
                RedstoneSide redstoneside = this.calculateConnection(reader, pos, direction, abovePowerNotTransmitting);
                state = state.setValue(directionProperties.get(direction), redstoneside);
            }
        }

        return state;
    }

    /**
     * Returns the blockstate with the given rotation from the passed blockstate. If inapplicable, returns the passed
     * blockstate.
     */
    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        // CLOCKWISE_180 swaps opposite sides, and the quarter turns shift every value one side
        // along, for example counterclockwise makes the new north the old east. All values are
        // read from the unmodified input, so the chained setValue calls do not interfere.
        switch(rotation) {
            case CLOCKWISE_180:
                return state.setValue(north, state.getValue(south)).setValue(RedstoneWire2.east, state.getValue(west)).setValue(south, state.getValue(north)).setValue(west, state.getValue(RedstoneWire2.east));
            case COUNTERCLOCKWISE_90:
                return state.setValue(north, state.getValue(RedstoneWire2.east)).setValue(RedstoneWire2.east, state.getValue(south)).setValue(south, state.getValue(west)).setValue(west, state.getValue(north));
            case CLOCKWISE_90:
                return state.setValue(north, state.getValue(west)).setValue(RedstoneWire2.east, state.getValue(north)).setValue(south, state.getValue(RedstoneWire2.east)).setValue(west, state.getValue(south));
            default:
                return state;
        }
    }

    /**
     * Returns the blockstate with the given mirror of the passed blockstate. If inapplicable, returns the passed
     * blockstate.
     */
    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west, and any other mirror
        // falls back to the superclass.
        switch(mirror) {
            case LEFT_RIGHT:
                return state.setValue(north, state.getValue(south)).setValue(south, state.getValue(north));
            case FRONT_BACK:
                return state.setValue(RedstoneWire2.east, state.getValue(west)).setValue(west, state.getValue(RedstoneWire2.east));
            default:
                return super.mirror(state, mirror);
        }
    }

    /**
     * Update the provided state given the provided neighbor direction and neighbor state, returning a new state.
     */
    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction side, CachedBlockState other, WorldAccess world, BlockPos pos, BlockPos otherPos) {
        // Changes below are ignored; a change above triggers a full recompute, because the block
        // above decides whether UP connections are allowed.
        if (side == Direction.DOWN) {
            return state;
        } else if (side == Direction.UP) {
            return this.getUpdatedState(world, state, pos);
        } else {
            // If connectedness on the changed side is unchanged and the wire is not a cross, only
            // that side's value is replaced (for example SIDE to UP). Otherwise the state is
            // rebuilt. The cross handed in only prevents the dot case, since getUpdatedState keeps
            // just the power. Example: a dot gaining a wire to the east gets east SIDE,
            // connectedness differs, and the rebuild yields an east-west line.
            RedstoneSide redstoneside = this.getSideConnection(world, pos, side);
            return redstoneside.isConnected() == state.getValue(directionProperties.get(side)).isConnected() && !isFullyConnected(state) ? state.setValue(directionProperties.get(side), redstoneside) : this.getUpdatedState(world, this.defaultState5.setValue(power, state.getValue(power)).setValue(directionProperties.get(side), redstoneside), pos);
        }
    }

    /**
     * @return true if this redstone wire is fully connected, i.e. "+" shape
     */
    private static boolean isFullyConnected(CachedBlockState state) {
        // Requires all four sides to be SIDE or UP.
        return state.getValue(north).isConnected() && state.getValue(south).isConnected() && state.getValue(RedstoneWire2.east).isConnected() && state.getValue(RedstoneWire2.west).isConnected();
    }

    /**
     * True only when no side is connected, i.e. all four are NONE.
     */
    private static boolean isDot(CachedBlockState state) {
        return !state.getValue(north).isConnected() && !state.getValue(south).isConnected() && !state.getValue(RedstoneWire2.east).isConnected() && !state.getValue(RedstoneWire2.west).isConnected();
    }

    /**
     * Updates the shapes of the blocks diagonally below and above each connected side that is not itself a wire.
     */
    @Override
    public void onTrigger(CachedBlockState state, WorldAccess world, BlockPos pos, int triggerEvent, int eventDepth) {
        // One mutable position is reused: it is reset from pos before each diagonal look-up, so
        // the down move and the later up move do not accumulate.
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            // Runs for sides set to SIDE or UP whose direct neighbour is not this wire; the blocks
            // diagonally below and above that neighbour are asked to update toward this side, and
            // observers are skipped.
            if (state.getValue(directionProperties.get(direction)) != RedstoneSide.NONE && !world.getBlockState(mutablePos.setWithOffset(pos, direction)).is(this)) {
                mutablePos.moveOne(Direction.DOWN);
                CachedBlockState belowState = world.getBlockState(mutablePos);
                if (!belowState.is(Blocks.observer)) {
                    BlockPos oppositePos = mutablePos.relative(direction.getOpposite());
                    // The shape is recomputed as if the block one step back toward this wire had
                    // just changed, and notifyUpdateFlags receives the before and after states.
                    CachedBlockState updatedBelowState = belowState.updateShapeAt(direction.getOpposite(), world.getBlockState(oppositePos), world, mutablePos, oppositePos);
                    notifyUpdateFlags(belowState, updatedBelowState, world, mutablePos, triggerEvent, eventDepth);
                }

                mutablePos.setWithOffset(pos, direction).moveOne(Direction.UP);
                CachedBlockState aboveState = world.getBlockState(mutablePos);
                if (!aboveState.is(Blocks.observer)) {
                    BlockPos oppositeAbovePos = mutablePos.relative(direction.getOpposite());
                    CachedBlockState updatedAboveState = aboveState.updateShapeAt(direction.getOpposite(), world.getBlockState(oppositeAbovePos), world, mutablePos, oppositeAbovePos);
                    notifyUpdateFlags(aboveState, updatedAboveState, world, mutablePos, triggerEvent, eventDepth);
                }
            }
        }

    }

    /**
     * Gets the side connection to the block provided
     * @param reader The reader to use
     * @param pos The position to check
     * @param side The side to check
     */
    private RedstoneSide getSideConnection(WalkPlanner reader, BlockPos pos, Direction side) {
        // Recomputes the climb permission from the block above, so a single side can be evaluated
        // without a full state rebuild.
        return this.calculateConnection(reader, pos, side, !reader.getBlockState(pos.above()).canRedstoneConduct(reader, pos));
    }

    /**
     * @param iWorldReader The world that {@code pos} is in.
     * @param abovePowerNotTransmitting Whether a block above that has power on it would not transmit the power from this
     * wire block.
     */
    private RedstoneSide calculateConnection(WalkPlanner iWorldReader, BlockPos pos, Direction direction, boolean abovePowerNotTransmitting) {
        // Climbing case: the neighbour must be able to hold a wire on top and the block above it
        // must be connectable; the result is UP if the neighbour's face toward this wire is
        // sturdy, otherwise SIDE.
        BlockPos blockpos = pos.relative(direction);
        CachedBlockState blockstate = iWorldReader.getBlockState(blockpos);
        if (abovePowerNotTransmitting) {
            boolean canSupport = this.canSupportWire(iWorldReader, blockpos, blockstate);
            if (canSupport && canConnectTo(iWorldReader.getBlockState(blockpos.above()))) {
                if (blockstate.isFaceSturdy(iWorldReader, blockpos, direction.getOpposite())) {
                    return RedstoneSide.UP;
                }

                return RedstoneSide.SIDE;
            }
        }

        // Returns NONE only when the neighbour cannot connect from this side and either conducts
        // or has nothing connectable below it; otherwise SIDE. Example: an air neighbour with a
        // wire underneath gives SIDE, while a conducting block with no connectable block beneath
        // gives NONE.
        return !canConnectToSide(blockstate, direction) && (blockstate.canRedstoneConduct(iWorldReader, blockpos) || !canConnectTo(iWorldReader.getBlockState(blockpos.below()))) ? RedstoneSide.NONE : RedstoneSide.SIDE;
    }

    /**
     * Can this block stay at this position, i.e. whether the block below can support the wire.
     */
    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        // Evaluates the block directly below with the same rule used for neighbours in
        // calculateConnection.
        BlockPos blockpos = pos.below();
        return this.canSupportWire(world, blockpos, world.getBlockState(blockpos));
    }

    /**
     * Determines whether the redstone wire can be placed on the given block
     * @param world The world to check in
     * @param pos The position to check
     * @param state The current block state of {@code world} at position {@code pos}.
     */
    private boolean canSupportWire(WalkPlanner world, BlockPos pos, CachedBlockState state) {
        // A sturdy top face is enough; hoppers are accepted as an explicit exception.
        return state.isFaceSturdy(world, pos, Direction.UP) || state.is(Blocks.hopper);
    }

    /**
     * Recalculates the power at the given position. If it changed, stores it and notifies the position
     * and its neighbors.
     *
     * @param worldIn The world to get and set states
     * @param pos The position to calculate states for
     * @param state The state at the given position
     */
    private void updateWireState(Level worldIn, BlockPos pos, CachedBlockState state) {
        // The new power is written only if the world still holds exactly this state, using flag 2.
        // The seven positions (this one and its six neighbours) are notified whenever power
        // differed, even if the write was skipped; the set removes duplicates.
        int newPower = this.calculateTargetPower(worldIn, pos);
        if (state.getValue(power) != newPower) {
            if (worldIn.getBlockState(pos) == state) {
                worldIn.setBlock(pos, state.setValue(power, newPower), 2);
            }

            Set<BlockPos> set = Sets.newHashSet();
            set.add(pos);
            for(Direction direction : Direction.values()) {
                set.add(pos.relative(direction));
            }

            for(BlockPos blockpos : set) {
                worldIn.updateNeighborsAt(blockpos, this);
            }
        }

    }

    /**
     * Calculates the correct power level for the given position
     *
     * @param world The world for calculations
     * @param pos The position to get the power level of
     */
    private int calculateTargetPower(Level world, BlockPos pos) {
        // With the flag off this block instance reports no signal, so wires of this block do not
        // feed their own output back into the neighbour reading.
        RedstoneWire2.setUpdatingPower(this, false);
        int neighborSignal = world.getBestNeighbourSignal(pos);
        RedstoneWire2.setUpdatingPower(this, true);
        int wirePower = 0;
        // A neighbour signal of 15 is already the highest level, so the wire scan is skipped.
        if (neighborSignal < 15) {
            for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
                BlockPos neighborPos = pos.relative(direction);
                CachedBlockState neighborState = world.getBlockState(neighborPos);
                wirePower = Math.max(wirePower, this.getWirePower(neighborState));
                BlockPos abovePos = pos.above();
                // A wire on top of a conducting neighbour counts only when the block above this
                // wire does not conduct; a wire below a non-conducting neighbour counts as a step
                // down.
                if (neighborState.canRedstoneConduct(world, neighborPos) && !world.getBlockState(abovePos).canRedstoneConduct(world, abovePos)) {
                    wirePower = Math.max(wirePower, this.getWirePower(world.getBlockState(neighborPos.above())));
                } else if (!neighborState.canRedstoneConduct(world, neighborPos)) {
                    wirePower = Math.max(wirePower, this.getWirePower(world.getBlockState(neighborPos.below())));
                }
            }
        }

        // Wire power loses one per step. Example: neighbour signal 0 and an adjacent wire at 10
        // gives 9; neighbour signal 12 with a wire at 15 nearby gives 14.
        return Math.max(neighborSignal, wirePower - 1);
    }

    /**
     * @return Returns the power level of a provided blockstate if it is a redstone wire, otherwise returns 0
     */
    private int getWirePower(CachedBlockState blockState) {
        // Only states of this block instance count; every other block yields 0.
        return blockState.is(this) ? blockState.getValue(power) : 0;
    }

    /**
     * If the block at the given position is a redstone wire, notifies it and its six neighbors.
     */
    private void updateWireAt(Level worldIn, BlockPos pos) {
        // Notifies nothing unless the position holds this wire; otherwise the position and all six
        // neighbours are notified.
        if (worldIn.getBlockState(pos).is(this)) {
            worldIn.updateNeighborsAt(pos, this);
            for(Direction direction : Direction.values()) {
                worldIn.updateNeighborsAt(pos.relative(direction), this);
            }

        }
    }

    /**
     * Called when the wire is placed in place of a different block.
     * @param state The new state
     * @param oldState The previous state
     */
    @Override
    public void onPlace(CachedBlockState state, Level w, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        // Runs only server side and only when the previous block was of another kind; power is set
        // first, then the blocks above and below are notified, then the surrounding wires.
        if (!oldState.is(state.getBlock()) && !w.isClientSide) {
            this.updateWireState(w, pos, state);

            for(Direction dir: Direction.DirectionPlane.VERTICAL) {
                w.updateNeighborsAt(pos.relative(dir), this);
            }

            this.updateNeighborsOfWire(w, pos);
        }
    }

    /**
     * Called when this wire is replaced by a block of another kind, unless it is being moved.
     */
    @Override
    public void neighborChanged(CachedBlockState state, Level w, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        // Skipped when moving or when both states belong to the same block; on the server, the six
        // neighbours are notified before power is recomputed and the nearby wires are updated.
        if (!isMoving && !state.is(oldState.getBlock())) {
            super.neighborChanged(state, w, pos, oldState, isMoving);

            if (!w.isClientSide) {
                for(Direction dir: Direction.values()) {
                    w.updateNeighborsAt(pos.relative(dir), this);
                }

                this.updateWireState(w, pos, state);
                this.updateNeighborsOfWire(w, pos);
            }
        }
    }

    /**
     * Notifies the wires beside this one and those diagonally above or below it.
     */
    private void updateNeighborsOfWire(Level w, BlockPos pos) {
        // The first pass notifies wires beside this one. The second reaches the wire diagonally
        // above a conducting neighbour, or the one diagonally below a non-conducting one, matching
        // the paths calculateTargetPower reads.
        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            this.updateWireAt(w, pos.relative(direction));
        }

        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            BlockPos blockpos = pos.relative(direction);
            if (w.getBlockState(blockpos).canRedstoneConduct(w, blockpos)) {
                this.updateWireAt(w, blockpos.above());
            } else {
                this.updateWireAt(w, blockpos.below());
            }
        }

    }

    /**
     * Recalculates the power when a neighbor changes, or drops the wire if it can no longer stay.
     */
    @Override
    public void onRemove(CachedBlockState state, Level w, BlockPos pos, Block2 oldBlock, BlockPos posFrom, boolean isMoving) {
        // On the server, an unsupported wire drops its loot before the block is removed; a
        // supported one only recomputes power.
        if (!w.isClientSide) {
            if (state.canSurvive(w, pos)) {
                this.updateWireState(w, pos, state);
            } else {
                dropLootIfPossible(state, w, pos);
                w.removeBlock(pos, false);
            }
        }
    }

    /**
     * Returns the same value as getSignal while the flag is set, and 0 while calculateTargetPower
     * has it cleared.
     */
    @Override
    public int getDirectSignal(CachedBlockState state, WalkPlanner blockAccess, BlockPos pos, Direction side) {
        return !RedstoneWire2.isUpdatingPower(this) ? 0 : this.getSignal(state, blockAccess, pos, side);
    }

    /**
     * Returns the wire's power towards the given side, or 0 if the wire does not point that way.
     */
    @Override
    public int getSignal(CachedBlockState state, WalkPlanner blockAccess, BlockPos pos, Direction side) {
        // Power is never sent downward, and a power-0 wire sends nothing.
        if (!RedstoneWire2.isUpdatingPower(this) || side == Direction.DOWN) {
            return 0;
        } else {
            int i = state.getValue(power);
            if (i == 0) {
                return 0;
            } else if (side != Direction.UP && !getUpdatedState(blockAccess, state, pos).getValue(directionProperties.get(side.getOpposite())).isConnected()) {
                return 0;
            } else {
                return i;
            }
        }
    }

    /**
     * Checks whether a redstone wire can connect to the block from any side.
     */
    protected static boolean canConnectTo(CachedBlockState state) {
        // With a null side the repeater and generic signal-source branches return false, so in
        // practice this is true only for Blocks.redstoneWire states.
        return canConnectToSide(state, null);
    }

    /**
     * Checks whether a redstone wire can connect to the block
     */
    protected static boolean canConnectToSide(CachedBlockState state, @Nullable Direction side) {
        // Repeaters connect only along their facing axis, observers only when the side equals
        // their facing, and other signal sources from any non-null side.
        if (state.is(Blocks.redstoneWire)) {
            return true;
        } else if (state.is(Blocks.repeater)) {
            Direction direction = state.getValue(HorizontalDirectionalBlock.FACING);
            return direction == side || direction.getOpposite() == side;
        } else if (state.is(Blocks.observer)) {
            return side == state.getValue(RedstoneTorch.FACING);
        } else {
            return state.isSignalSource() && side != null;
        }
    }

    /**
     * Can this block provide power. Only wire currently seems to have this change based on its state.
     */
    @Override
    public boolean isSignalSource(CachedBlockState state) {
        // Tied to the same flag, so the wire stops counting as a source while its own power is
        // being measured.
        return RedstoneWire2.isUpdatingPower(this);
    }

    /**
     * Get the color for a power level.
     *
     * @param power The power level
     * @return the calculated RGB value
     */
    public static int getColor(int power) {
        // Power must be 0 to 15, since it indexes the 16-entry table directly; the colour
        // components are narrowed to float before packing.
        Vec32 color = particleColors[power];
        return MathHelper.packRgb((float)color.getX(), (float)color.getY(), (float)color.getZ());
    }

    /**
     * Sometimes spawns a colored dust particle, offset along {@code directionIn} and placed at a random
     * distance between {@code min} and {@code max} along {@code directionToUseIn}.
     *
     * @param worldIn The world to spawn the particle in
     * @param rand The random number generator
     * @param pos The wire's position
     * @param particleColor The color to use for the dust
     */
    private void spawnParticles(Level worldIn, Random rand, BlockPos pos, Vec32 particleColor, Direction directionIn, Direction directionToUseIn, float min, float max) {
        // Spawn odds grow with the span: the particle appears only when a random float falls below
        // the decoded chance times max minus min, so a zero-length span never spawns.
        float range = max - min;
        if (!(rand.nextFloat() >= Float.intBitsToFloat((int)(particleChance ^ 0x1ad42f640833efcL)) * range)) {
            Float.intBitsToFloat((int)(sparkOffset ^ 0x1ad42f640833efcL));
            // Uniform in [min, max) along directionToUseIn; each axis adds a decoded base and a
            // decoded offset along directionIn, and the particle is spawned with zero velocity.
            float distance = min + range * rand.nextFloat();
            double offsetX = Double.longBitsToDouble(sparkBase ^ 0x1ad42f640833efcL) + (double) (Float.intBitsToFloat((int)(sparkOffset ^ 0x1ad42f640833efcL)) * (float) directionIn.getStepX()) + (double) (distance * (float) directionToUseIn.getStepX());
            double offsetY = Double.longBitsToDouble(sparkBase ^ 0x1ad42f640833efcL) + (double) (Float.intBitsToFloat((int)(sparkOffset ^ 0x1ad42f640833efcL)) * (float) directionIn.getStepY()) + (double) (distance * (float) directionToUseIn.getStepY());
            double offsetZ = Double.longBitsToDouble(sparkBase ^ 0x1ad42f640833efcL) + (double) (Float.intBitsToFloat((int)(sparkOffset ^ 0x1ad42f640833efcL)) * (float) directionIn.getStepZ()) + (double) (distance * (float) directionToUseIn.getStepZ());
            worldIn.addParticle(new ColorScaleModifier(new FloatVector3(particleColor), 1.0F), (double)pos.getX() + offsetX, (double)pos.getY() + offsetY, (double)pos.getZ() + offsetZ, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Spawns dust particles along the connections of a powered wire.
     */
    @Override
    public void randomTick(CachedBlockState state, Level w, BlockPos pos, Random rand) {
        // Unpowered wires spawn no particles; the colour comes from the table entry for the
        // current power.
        int i = state.getValue(power);
        if (i != 0) {
            for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
                RedstoneSide redstoneside = state.getValue(directionProperties.get(direction));
                switch(redstoneside) {
                    // UP falls through into SIDE, so a climbing connection spawns one particle up
                    // the neighbour's face and one along the flat run; NONE uses a different
                    // decoded span.
                    case UP:
                        this.spawnParticles(w, rand, pos, particleColors[i], direction, Direction.UP, Float.intBitsToFloat((int)(upSpreadMin ^ 0x849ff00f6b90d29bL)), Float.intBitsToFloat((int)(upSpreadMax ^ 0x849ff00f6b90d29bL)));
                    case SIDE:
                        this.spawnParticles(w, rand, pos, particleColors[i], Direction.DOWN, direction, 0.0F, Float.intBitsToFloat((int)(upSpreadMax ^ 0x849ff00f6b90d29bL)));
                        break;
                    case NONE:
                    default:
                        this.spawnParticles(w, rand, pos, particleColors[i], Direction.DOWN, direction, 0.0F, Float.intBitsToFloat((int)(sideSpreadMax ^ 0x849ff00f6b90d29bL)));
                }
            }
        }
    }

    /**
     * Registers the wire's side and power properties.
     */
    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers all five properties the constructor and the connection logic set; a property
        // missing here would make those setValue calls fail.
        builder.add(north, RedstoneWire2.east, south, west, power);
    }

    /**
     * Lets a player who may build toggle a fully connected wire into a dot and a dot into a cross.
     */
    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level w, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // Only a cross or a dot toggles: a cross goes to the dot default and a dot to
        // defaultState5, power is kept, and getUpdatedState may still add connections. If the
        // result equals the current state under !=, nothing is written and PASS is returned.
        if (!ItemUtils.isMayBuild(player.getAbilities())) {
            return InteractionResult.PASS;
        } else {
            if (isFullyConnected(state) || isDot(state)) {
                CachedBlockState blockstate = isFullyConnected(state) ? this.defaultBlockState() : this.defaultState5;
                blockstate = blockstate.setValue(power, state.getValue(power));
                blockstate = this.getUpdatedState(w, blockstate, pos);
                if (blockstate != state) {
                    // Flag 3 is used for the write, and neighbours are then notified of any sides
                    // whose connectedness changed.
                    w.setBlock(pos, blockstate, 3);
                    this.notifyWireChanged(w, pos, state, blockstate);
                    return InteractionResult.SUCCESS;
                }
            }

            return InteractionResult.PASS;
        }
    }

    /**
     * For each side whose connectedness changed and whose neighbour conducts, that neighbour's own
     * neighbours are updated, except the one in the direction back toward this wire.
     */
    private void notifyWireChanged(Level worldIn, BlockPos pos, CachedBlockState oldState, CachedBlockState newState) {
        for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            BlockPos blockpos = pos.relative(direction);
            if (oldState.getValue(directionProperties.get(direction)).isConnected() != newState.getValue(directionProperties.get(direction)).isConnected() && worldIn.getBlockState(blockpos).canRedstoneConduct(worldIn, blockpos)) {
                worldIn.updateNeighboursExcept(blockpos, newState.getBlock(), direction.getOpposite());
            }
        }

    }

    // The flag is stored xor-ed with a random key.
    public static boolean isUpdatingPower(RedstoneWire2 wire) {
        // The int field widens to long before the xor, so its low 32 bits cancel against the key
        // and bit 0 gives the flag.
        return ((int) (wire.wireFlags ^ xorKey15) & 1) != 0;
    }

    /**
     * The flag is per block instance rather than per position, so it applies to every wire of this
     * block at once.
     */
    public static void setUpdatingPower(RedstoneWire2 wire, boolean updatingPower) {
        wire.wireFlags = (int)((long)(updatingPower ? 1 : 0) ^ xorKey15);
    }
}
