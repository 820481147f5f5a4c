/*
 * Implements a fire block whose scheduled tick ages it, may put it out, consumes fuel next to it
 * and lights new fire in nearby air. Each block's flammability and burn odds live in two maps that
 * registerFlammables fills. canBurn, the consume roll in trySpread and the air-cell scoring in
 * tick all read these maps through getters that treat waterlogged blocks as 0. onPlace starts a
 * tick chain with a delay of 30 to 39, and each tick reschedules itself before any other check. A
 * state holds an age from 0 to 15 and five side flags that calculateState sets from burnable
 * neighbours, and collision shapes are cached per flag combination at age 0.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FireSpreadBlock extends AbstractFireBlock {
    public static final int fireAgeLimit = 15;
    public static final IntegerProperty ageProperty;
    public static final BooleanProperty northProperty;
    public static final BooleanProperty eastProperty;
    public static final BooleanProperty southProperty;
    public static final BooleanProperty westProperty;
    public static final BooleanProperty upProperty;
    /**
     * Side flag for each direction except DOWN, so a lookup for DOWN returns null and callers skip
     * it.
     */
    private static final Map<Direction, BooleanProperty> directionProperties;
    private static final VoxelShape upShape;
    private static final VoxelShape westShape;
    private static final VoxelShape eastShape;
    private static final VoxelShape northShape;
    private static final VoxelShape southShape;
    /**
     * Collision shapes keyed by age-0 states only; any lookup must first reset the age to 0, as
     * getCollisionShapeWithContext does.
     */
    private final Map<CachedBlockState, VoxelShape> shapeByState;
    private static final int fireTicksLong = 60;
    private static final int burnOffset = 30;
    private static final int fireAgeCap = 15;
    private static final int lowBurnOdds = 5;
    private static final int spreadRange = 100;
    private static final int spreadRangeLong = 60;
    private static final int midBurnOdds = 20;
    private static final int minBurnOdds = 5;
    /**
     * Flammability per block: whether canBurn counts it as fuel and how readily air beside it
     * lights. Blocks with no entry read 0 through getInt's default.
     */
    private final Object2IntMap<Block2> flammabilityMap = new Object2IntOpenHashMap<Block2>();
    /**
     * Burn odds per block: the chance, out of the bound trySpread gets, that the block itself is
     * consumed. Blocks with no entry read 0 and are never consumed, since nextInt never returns a
     * value below 0.
     */
    private final Object2IntMap<Block2> burnOddsMap = new Object2IntOpenHashMap<Block2>();
    // XOR-encoded bit patterns of the float and double constants used below
    public static volatile long burnChanceBase;
    /**
     * Filled in the static block from packedValueA and packedValueB. tick XORs them again and
     * reads the low 32 bits as a float on every call, so a later write to these volatile fields
     * changes the rain-out chance of the following ticks.
     */
    public static volatile long burnChanceStep;
    public static volatile long packedValueB;
    public static volatile long packedValueA;
    public static volatile long packedValueC;
    /**
     * packedValueC and packedValueD are read only by the static block when it builds the shapes,
     * so changing them afterwards leaves the shapes as they are.
     */
    public static volatile long packedValueD = 5053985040870102182L;

    /**
     * Defaults to age 0 with every side flag off. It then maps each age-0 state to its computed
     * shape once and freezes the result in an immutable map.
     */
    public FireSpreadBlock(BlockProperties3.Properties2 holder) {
        super(holder, 1.0f);
        this.setDefaultState(this.stateDefinition.any().setValue(ageProperty, 0).setValue(northProperty, false).setValue(eastProperty, false).setValue(southProperty, false).setValue(westProperty, false).setValue(upProperty, false));
        this.shapeByState = ImmutableMap.copyOf((Map)this.stateDefinition.getPossibleStates().stream().filter(blockState2 -> blockState2.getValue(ageProperty) == 0).collect(Collectors.toMap(Function.identity(), FireSpreadBlock::computeShape)));
    }

    /**
     * Unions the box of every side flag that is set, starting from the top box. A state with no
     * flag set, as a floor fire has, gets the inherited SHAPE instead of an empty shape.
     */
    private static VoxelShape computeShape(CachedBlockState blockState) {
        VoxelShape voxelShape = VoxelShapes.emptyShape();
        if (blockState.getValue(upProperty).booleanValue()) {
            voxelShape = upShape;
        }
        if (blockState.getValue(northProperty).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, northShape);
        }
        if (blockState.getValue(southProperty).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, southShape);
        }
        if (blockState.getValue(eastProperty).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, eastShape);
        }
        if (blockState.getValue(westProperty).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, westShape);
        }
        return voxelShape.isEmpty() ? SHAPE : voxelShape;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
        // Recomputes the flags on any neighbour change but passes the current age through, so
        // neighbour updates neither reset nor advance it. A fire that can no longer survive
        // becomes air.
        return this.canSurvive(state, world, pos) ? this.getFireStateAt(world, pos, state.getValue(ageProperty)) : Blocks.air.defaultBlockState();
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner blockView, BlockPos pos, CollisionContext context) {
        // Age is not part of the cache key, so fires of any age with the same side flags share one
        // shape.
        return this.shapeByState.get(state.setValue(ageProperty, 0));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity itemPlacementContext) {
        return this.calculateState(itemPlacementContext.getLevel(), itemPlacementContext.getBlockPos());
    }

    /**
     * Fire over a burnable block or a sturdy top face stands on the floor and gets the default
     * state with all flags off. Otherwise each of the five non-down sides is flagged when the
     * neighbour there burns. For example, fire in mid-air with a log to the east and leaves above
     * gets east and up set. The age here stays the default; getFireStateAt applies the real one.
     */
    protected CachedBlockState calculateState(WalkPlanner world, BlockPos pos) {
        BlockPos blockPos = pos.below();
        CachedBlockState blockState = world.getBlockState(blockPos);
        if (this.canBurn(blockState) || blockState.isFaceSturdy(world, blockPos, Direction.UP)) {
            return this.defaultBlockState();
        }
        CachedBlockState blockState2 = this.defaultBlockState();
        for (Direction direction : Direction.values()) {
            BooleanProperty booleanProperty = directionProperties.get(direction);
            if (booleanProperty == null) continue;
            blockState2 = blockState2.setValue(booleanProperty, this.canBurn(world.getBlockState(pos.relative(direction))));
        }
        return blockState2;
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        BlockPos blockPos = pos.below();
        return world.getBlockState(blockPos).isFaceSturdy(world, blockPos, Direction.UP) || this.hasBurnableNeighbor(world, pos);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
        // Rescheduled before the game-rule check, so the chain keeps running while the fire-tick
        // rule is off and resumes acting when it is turned back on.
        world.scheduleTick(pos, this, FireSpreadBlock.randomBurnTime(world.random));
        if (!world.getGameRules().getBoolean(GameRules.FIRE_TICK)) {
            return;
        }
        if (!state.canSurvive((WorldReader)world, pos)) {
            world.removeBlock(pos, false);
        }
        CachedBlockState blockState = world.getBlockState(pos.below());
        // True when the block below is in the dimension's flammable tag. Such fire skips the rain
        // check and both burnout checks below.
        boolean bl = blockState.is(world.getDimensionType().getFlammableTag());
        int i = state.getValue(FireSpreadBlock.ageProperty);
        // In rain, with rain at this cell or at a horizontal neighbour, fire not on a tagged block
        // goes out. Its chance starts at a base and rises by a fixed step per age point; both
        // values come from the burnChance fields.
        if (!bl && world.isRaining() && touchesFlammable(world, pos) && random.nextFloat() < Float.intBitsToFloat((int)(burnChanceBase ^ 0x184CBCB1ACAAC706L)) + (float)i * Float.intBitsToFloat((int)(burnChanceStep ^ 0x184CBCB1ACAAC706L))) {
            world.removeBlock(pos, false);
            return;
        }
        // nextInt(3)/2 yields 0, 0 or 1, so the age rises by one with chance 1/3 per tick and
        // stops at 15.
        int j = Math.min(15, i + random.nextInt(3) / 2);
        // The block is written only when the age changed. All spreading below uses the age i read
        // before this update.
        if (i != j) {
            state = state.setValue(FireSpreadBlock.ageProperty, j);
            world.setBlock(pos, state, 4);
        }
        if (!bl) {
            // Without fuel, fire on a sturdy floor lasts until its age exceeds 3, and fire with no
            // sturdy floor goes at once. In both cases nothing spreads this tick.
            if (!this.hasBurnableNeighbor(world, pos)) {
                BlockPos blockPos = pos.below();
                if (!world.getBlockState(blockPos).isFaceSturdy(world, blockPos, Direction.UP) || i > 3) {
                    world.removeBlock(pos, false);
                }
                return;
            }
            // A fully aged fire whose block below does not burn has a 1 in 4 chance per tick to go
            // out, even next to fuel.
            if (i == 15 && random.nextInt(4) == 0 && !this.canBurn(world.getBlockState(pos.below()))) {
                world.removeBlock(pos, false);
                return;
            }
        }
        // When isWetAt holds, each direct neighbour's bound drops by 50. trySpread succeeds when
        // nextInt(bound) is below the burn odds, so a smaller bound raises the chance. For
        // example, planks with odds 20 go from 20/300 to 20/250 at the sides. Neighbours above and
        // below start at 250, so they are consumed more often than those at the sides.
        boolean bl2 = world.isWetAt(pos);
        int k = bl2 ? -50 : 0;
        this.trySpread(world, pos.east(), 300 + k, random, i);
        this.trySpread(world, pos.west(), 300 + k, random, i);
        this.trySpread(world, pos.below(), 250 + k, random, i);
        this.trySpread(world, pos.above(), 250 + k, random, i);
        this.trySpread(world, pos.north(), 300 + k, random, i);
        this.trySpread(world, pos.south(), 300 + k, random, i);
        BlockPos.MutablePos mutable = new BlockPos.MutablePos();
        // Scans one cell out on x and z and from one below to four above, skipping the fire's own
        // cell.
        for (int l = -1; l <= 1; ++l) {
            for (int m = -1; m <= 1; ++m) {
                for (int n = -1; n <= 4; ++n) {
                    if (l == 0 && n == 0 && m == 0) continue;
                    int o = 100;
                    // Cells two or more above get a larger bound: 200 at two up, 300 at three and
                    // 400 at four, so lighting gets rarer with height.
                    if (n > 1) {
                        o += (n - 1) * 100;
                    }
                    mutable.setWithOffset((BlockPos2)pos, l, n, m);
                    // Zero unless the cell holds air; otherwise the highest
                    // flammability among its six neighbours.
                    int p = this.getMaxNeighborFlammability((WorldReader)world, (BlockPos)mutable);
                    if (p <= 0) continue;
                    // The score grows with neighbour flammability and the weather ordinal and
                    // shrinks with age. For example, flammability 60, ordinal 0 and age 0 give
                    // 100/30 = 3, so the cell lights when nextInt(100) is 0 to 3, a chance of 4 in
                    // 100.
                    int q = (p + 40 + Weather.fromLevel(world, 1.0F).ordinal() * 7) / (i + 30);
                    // Halving rounds down, so a score of 1 falls to 0 and the cell is skipped.
                    if (bl2) {
                        q /= 2;
                    }
                    // The cell is also skipped in rain when rain falls at it or at one of its
                    // horizontal neighbours.
                    if (q <= 0 || random.nextInt(o) > q || world.isRaining() && this.touchesFlammable(world, mutable)) continue;
                    // New fire takes the current age, plus one with chance 1/5 because
                    // nextInt(5)/4 is 1 only for 4, capped at 15. getFireStateAt then sets its
                    // side flags from its own neighbours.
                    world.setBlock((BlockPos)mutable, this.getFireStateAt((WorldAccess)world, (BlockPos)mutable, Math.min(15, i + random.nextInt(5) / 4)), 3);
                }
            }
        }
    }

    /**
     * Reads only rain: true when rain falls at the cell or at any of its four horizontal
     * neighbours.
     */
    protected boolean touchesFlammable(Level world, BlockPos pos) {
        return world.isRainingAt(pos) || world.isRainingAt(pos.west()) || world.isRainingAt(pos.east()) || world.isRainingAt(pos.north()) || world.isRainingAt(pos.south());
    }

    /**
     * Waterlogged blocks report 0 whatever their entry, so they are never consumed. Other blocks
     * read their burnOddsMap entry, or 0 if they have none.
     */
    private int getBurnOdds(CachedBlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && (state.getValue(BlockStateProperties.WATERLOGGED)).booleanValue() ? 0 : this.burnOddsMap.getInt(state.getBlock());
    }

    /**
     * Uses the same waterlog rule as getBurnOdds, so waterlogged fuel neither counts for canBurn
     * nor helps light air cells.
     */
    private int getFlammability(CachedBlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && (state.getValue(BlockStateProperties.WATERLOGGED)).booleanValue() ? 0 : this.flammabilityMap.getInt(state.getBlock());
    }

    /**
     * Consumes the block at pos with chance burnOdds/decay. A consumed block becomes fire with
     * chance 5/(age+10) if no rain falls there; otherwise it is removed. Age 0 gives 5 in 10 and
     * age 15 gives 5 in 25. The state is read before the change, so an ActivatingBlock is still
     * recognised after being replaced and is handed to ActivatingBlock.activate.
     */
    private void trySpread(Level world, BlockPos pos, int decay, Random random, int i) {
        int j = this.getBurnOdds(world.getBlockState(pos));
        if (random.nextInt(decay) < j) {
            CachedBlockState blockState = world.getBlockState(pos);
            if (random.nextInt(i + 10) < 5 && !world.isRainingAt(pos)) {
                int k = Math.min(i + random.nextInt(5) / 4, 15);
                world.setBlock(pos, this.getFireStateAt(world, pos, k), 3);
            } else {
                world.removeBlock(pos, false);
            }
            Block2 block = blockState.getBlock();
            if (block instanceof ActivatingBlock) {
                ActivatingBlock.activate(world, pos);
            }
        }
    }

    /**
     * The age is applied only when the computed state is of Blocks.fire; otherwise the state keeps
     * the age calculateState gave it.
     */
    private CachedBlockState getFireStateAt(WorldAccess world, BlockPos pos, int i) {
        CachedBlockState blockState = calculateState((WalkPlanner)world, pos);
        return blockState.is(Blocks.fire) ? blockState.setValue(ageProperty, i) : blockState;
    }

    /**
     * Checks all six directions, including below, and stops at the first neighbour that burns.
     */
    private boolean hasBurnableNeighbor(WalkPlanner world, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (!this.canBurn(world.getBlockState(pos.relative(direction)))) continue;
            return true;
        }
        return false;
    }

    /**
     * Waterlogged neighbours count as 0, so an air cell bordered only by them scores 0 and tick
     * skips it.
     */
    private int getMaxNeighborFlammability(WorldReader world, BlockPos pos) {
        if (!world.getBlockState(pos).isAir()) {
            return 0;
        }
        int i = 0;
        for (Direction direction : Direction.values()) {
            i = Math.max(this.getFlammability(world.getBlockState(pos.relative(direction))), i);
        }
        return i;
    }

    @Override
    protected boolean canBurn(CachedBlockState state) {
        // Any positive flammability makes a block fuel, and burn odds play no part here. A block
        // with flammability but zero odds is fuel that trySpread never consumes.
        return this.getFlammability(state) > 0;
    }

    @Override
    public void onPlace(CachedBlockState state, Level world, BlockPos pos, CachedBlockState oldState, boolean notify) {
        super.onPlace(state, world, pos, oldState, notify);
        // Starts the tick chain that tick keeps going by rescheduling itself.
        world.scheduleTick(pos, this, FireSpreadBlock.randomBurnTime(world.random));
    }

    private static int randomBurnTime(Random random) {
        // 30 plus nextInt(10), which gives 30 to 39.
        return 30 + random.nextInt(10);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Every state combines an age from 0 to 15 with the five side flags, which the shape cache
        // and calculateState rely on.
        builder.add(ageProperty, northProperty, eastProperty, southProperty, westProperty, upProperty);
    }

    /**
     * put overwrites, so a block registered twice keeps its later pair of values.
     */
    private void setBurnChances(Block2 block, int flammability, int burnChance) {
        this.flammabilityMap.put(block, flammability);
        this.burnOddsMap.put(block, burnChance);
    }

    public static void registerFlammables() {
        // The cast requires Blocks.fire to be an instance of this class and to exist before this
        // runs. The first number is flammability and the second is burn odds. Leaves at 30 and 60
        // light nearby air more readily and are consumed more often than logs at 5 and 5.
        FireSpreadBlock abstractFireBlock = (FireSpreadBlock)Blocks.fire;
        abstractFireBlock.setBurnChances(Blocks.oakPlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.sprucePlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.birchPlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.junglePlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.acaciaPlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.darkOakPlanks, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.oakSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.spruceSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.birchSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.jungleSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.acaciaSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.darkOakSlab, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.oakFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.spruceFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.birchFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.jungleFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.darkOakFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.acaciaFenceGate, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.oakFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.spruceFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.birchFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.jungleFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.darkOakFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.acaciaFence, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.oakStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.birchStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.spruceStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.jungleStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.acaciaStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.darkOakStairs, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.oakLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.spruceLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.birchLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.jungleLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.acaciaLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.darkOakLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedOakLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedSpruceLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedBirchLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedJungleLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedAcaciaLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedDarkOakLog, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedOakWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedSpruceWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedBirchWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedJungleWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedAcaciaWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.strippedDarkOakWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.oakWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.spruceWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.birchWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.jungleWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.acaciaWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.darkOakWood, 5, 5);
        abstractFireBlock.setBurnChances(Blocks.oakLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.spruceLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.birchLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.jungleLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.acaciaLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.darkOakLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.bookshelf, 30, 20);
        abstractFireBlock.setBurnChances(Blocks.tnt, 15, 100);
        abstractFireBlock.setBurnChances(Blocks.grass, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.fern, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.deadBush, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.sunflower, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.lilac, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.roseBush, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.peony, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.tallGrass, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.largeFern, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.dandelion, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.poppy, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.blueOrchid, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.allium, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.azureBluet, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.redTulip, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.orangeTulip, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.whiteTulip, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.pinkTulip, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.oxeyeDaisy, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.cornflower, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.lilyOfTheValley, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.witherRose, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.whiteWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.orangeWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.magentaWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.lightBlueWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.yellowWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.limeWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.pinkWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.grayWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.lightGrayWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.cyanWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.purpleWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.blueWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.brownWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.greenWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.redWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.blackWool, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.vine, 15, 100);
        abstractFireBlock.setBurnChances(Blocks.coalBlock, 5, 5);
        // Hay at 60 and 20 lights neighbouring air as readily as grass but is consumed no more
        // often than planks.
        abstractFireBlock.setBurnChances(Blocks.hayBlock, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.target, 15, 20);
        abstractFireBlock.setBurnChances(Blocks.whiteCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.orangeCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.magentaCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.lightBlueCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.yellowCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.limeCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.pinkCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.grayCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.lightGrayCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.cyanCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.purpleCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.blueCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.brownCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.greenCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.redCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.blackCarpet, 60, 20);
        abstractFireBlock.setBurnChances(Blocks.driedKelpBlock, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.bamboo, 60, 60);
        abstractFireBlock.setBurnChances(Blocks.scaffolding, 60, 60);
        abstractFireBlock.setBurnChances(Blocks.lectern, 30, 20);
        abstractFireBlock.setBurnChances(Blocks.composter, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.sweetBerryBush, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.beehive, 5, 20);
        abstractFireBlock.setBurnChances(Blocks.beeNest, 30, 20);
        abstractFireBlock.setBurnChances(Blocks.azaleaLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.floweringAzaleaLeaves, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.caveVines, 15, 60);
        abstractFireBlock.setBurnChances(Blocks.caveVinesPlant, 15, 60);
        abstractFireBlock.setBurnChances(Blocks.sporeBlossom, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.azalea, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.floweringAzalea, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.bigDripleaf, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.bigDripleafStem, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.smallDripleaf, 60, 100);
        abstractFireBlock.setBurnChances(Blocks.hangingRoots, 30, 60);
        abstractFireBlock.setBurnChances(Blocks.glowLichen, 15, 100);
    }

    static {
        // packedValueA and packedValueB are XORed with one key to fill the burnChance fields,
        // which tick XORs again with a second key before reading them as floats.
        packedValueC = 5061303390264579238L;
        packedValueA = 2188714438672342893L;
        packedValueB = 2188714438631903535L;
        burnChanceStep = FireSpreadBlock.packedValueB ^ 0x6135C9E153354A6L;
        burnChanceBase = FireSpreadBlock.packedValueA ^ 0x6135C9E153354A6L;
        // The side flags reuse MultifaceBlock's property objects, so fire states and multiface
        // states share them.
        ageProperty = BlockStateProperties.AGE_15;
        northProperty = MultifaceBlock.north;
        eastProperty = MultifaceBlock.east;
        southProperty = MultifaceBlock.south;
        westProperty = MultifaceBlock.west;
        upProperty = MultifaceBlock.up;
        // Dropping DOWN leaves an entry for every other direction; this is why calculateState
        // finds null for DOWN.
        directionProperties = (Map<Direction, BooleanProperty>)MultifaceBlock.propertyByDirection.entrySet().stream().filter(entry -> entry.getKey() != Direction.DOWN).collect(Util.toImmutableMap());
        // Each box is built once here from doubles read out of packedValueC and packedValueD; west
        // and north also use 1.0 for one edge.
        upShape = Block2.createShape(0.0, Double.longBitsToDouble(FireSpreadBlock.packedValueC ^ 0x6135C9E153354A6L), 0.0, Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L));
        westShape = Block2.createShape(0.0, 0.0, 0.0, 1.0, Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L));
        eastShape = Block2.createShape(Double.longBitsToDouble(FireSpreadBlock.packedValueC ^ 0x6135C9E153354A6L), 0.0, 0.0, Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L));
        northShape = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), 1.0);
        southShape = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(FireSpreadBlock.packedValueC ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L), Double.longBitsToDouble(FireSpreadBlock.packedValueD ^ 0x6135C9E153354A6L));
    }
}
