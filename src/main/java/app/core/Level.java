/*
 * Abstract base for a game level that reads and writes blocks and fluids through a chunk source
 * and spreads each block change to light, neighbours and comparators with a shrinking recursion
 * budget. It also keeps the block entity ticker list, answers redstone signal queries,
 * interpolates rain and thunder between their previous and current values and turns them into the
 * sky darkening that isDay reads. Entity queries go through the subclass's entity lookup, and
 * sounds, saved data and scoreboards are left to subclasses. tickBlockEntities and
 * addBlockEntityTicker share two ticker lists and a flag, so tickers added during a pass are held
 * back until the next one. Several limits and scales are long fields set in the static initializer
 * as key XOR mask, and each use site XORs them again with its own mask before narrowing or
 * reinterpreting the bits.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base abstract level implementation. Provides block state access and updates,
 * block entity ticking, entity lookup, weather, and the chunk cache.
 */
public abstract class Level implements WorldAccess, AutoCloseable {

    protected static final Logger LOGGER = LogManager.getLogger();
    /**
     * Serializes a dimension key as its resource location; decoding wraps the location back into a
     * key of the DIMENSION registry.
     */
    public static final Codec<ResourceKey<Level>> CODEC = ResourceLocation.CODEC
            .xmap(ResourceKey.keyFactory(Registries.DIMENSION), ResourceKey::getLocation);
    /**
     * The three built-in dimension keys; NETHER, END, DIM_A and DIM_B further down are aliases of
     * these same instances.
     */
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.of(
            Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> THE_NETHER = ResourceKey.of(
            Registries.DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> THE_END = ResourceKey.of(
            Registries.DIMENSION, new ResourceLocation("the_end"));

    public static final int MAX_SIZE = 30000000;
    /**
     * Same value as the literal budget 512 that setBlock and destroyBlock pass, but those calls do
     * not read this constant, so changing it alone changes neither.
     */
    public static final int UPDATE_LIMIT = 512;
    public static final int TICK_RADIUS = 32;
    /** Cached array of all Direction values. */
    private static final Direction[] DIRECTIONS = Direction.values();
    public static final int MAX_LIGHT = 15;
    public static final int TICKS_PER_DAY = 24000;
    public static final int MAX_COORD = 20000000;
    public static final int MIN_COORD = -20000000;

    /**
     * Tickers run by tickBlockEntities; tickers that report isRemoved are dropped from this list
     * during that pass.
     */
    protected final List<Ticker> blockEntityTickers = Lists.newArrayList();
    /**
     * Holds tickers added while updatingBlockEntities is true, so the iterator over
     * blockEntityTickers is never changed mid-pass (an ArrayList iterator would throw
     * ConcurrentModificationException); merged at the start of the next pass.
     */
    private final List<Ticker> pendingBlockEntityTickers = Lists.newArrayList();
    /**
     * True only between the start and end of tickBlockEntities; addBlockEntityTicker reads it to
     * pick the target list.
     */
    private boolean updatingBlockEntities;
    /**
     * The thread that ran the constructor; on the server, getBlockEntity returns null for calls
     * from any other thread.
     */
    private final Thread thread;
    private final boolean debug;
    /**
     * Written only by updateSkyBrightness; isDay treats values below 4 as daytime, and
     * getSkyDarken returns it unchanged.
     */
    private int skyDarkenLevel;
    /**
     * Starts at a random int and is advanced by getRandomPosInChunk on each call.
     */
    protected int updateSeed = new Random().nextInt();
    /**
     * Instance initializers run after the class's static initializer, so SEED_SALT already holds
     * its derived value when this is computed.
     */
    protected final int seed = (int) (SEED_SALT ^ 0x2a04bd770ffa0c49L);
    /**
     * Each o-prefixed field is the previous value; getRainLevel and getThunderStrength interpolate
     * from it to the current value by partialTick.
     */
    protected float oRainLevel;
    protected float rainLevel;
    protected float oThunderLevel;
    protected float thunderLevel;
    public final Random random = new Random();
    private final DimensionType dimensionType;
    protected final LevelProperties levelData;
    private final Supplier<Profiler> profilerSupplier;
    public final boolean isClientSide;
    private final WorldBorder worldBorder;
    private final CellNoiseSampler biomeManager;
    private final ResourceKey<Level> dimensionKey;
    /**
     * Counter handed out by nextSubTickCount.
     */
    private long subTickCount;

    // Encoded constant masks, decoded in the static initializer
    public static volatile long SEED_SALT;
    /**
     * Each field in this group equals its _KEY counterpart XORed with one shared mask in the
     * static block; use sites XOR it again with a site-specific mask and then cast to int or
     * reinterpret the bits as a float or double.
     */
    public static volatile long MIN_POS;
    public static volatile long MAX_POS;
    public static volatile long MIN_HEIGHT;
    public static volatile long MAX_HEIGHT;
    public static volatile long MIN_BLOCK_XZ;
    public static volatile long MAX_BLOCK_XZ;
    public static volatile long CENTER_OFFSET;
    public static volatile long STAR_SCALE;
    public static volatile long DAYLIGHT_SCALE;
    public static volatile long SKY_DIVISOR;
    public static volatile long SKY_BASE;
    public static volatile long SKY_AMPLITUDE;
    public static volatile long SKY_ANGLE_SCALE;
    public static volatile long SKY_ANGLE_MIN;
    public static volatile long SKY_ANGLE_MAX;
    public static volatile long BRIGHTNESS_SCALE;
    public static volatile long THUNDER_THRESHOLD;
    public static volatile long RAIN_THRESHOLD;
    public static volatile long RANDOM_INCREMENT;

    /**
     * Static initializers run in textual order, so SEED_SALT_KEY gets its declared value before
     * the static block below reads it.
     */
    public static volatile long RANDOM_INCREMENT_KEY;
    public static volatile long RAIN_THRESHOLD_KEY;
    public static volatile long THUNDER_THRESHOLD_KEY;
    public static volatile long BRIGHTNESS_SCALE_KEY;
    public static volatile long SKY_ANGLE_MAX_KEY;
    public static volatile long SKY_ANGLE_MIN_KEY;
    public static volatile long SKY_ANGLE_SCALE_KEY;
    public static volatile long SKY_AMPLITUDE_KEY;
    public static volatile long SKY_BASE_KEY;
    public static volatile long SKY_DIVISOR_KEY;
    public static volatile long DAYLIGHT_SCALE_KEY;
    public static volatile long STAR_SCALE_KEY;
    public static volatile long CENTER_OFFSET_KEY;
    public static volatile long MAX_BLOCK_XZ_KEY;
    public static volatile long MIN_BLOCK_XZ_KEY;
    public static volatile long MAX_HEIGHT_KEY;
    public static volatile long MIN_HEIGHT_KEY;
    public static volatile long MAX_POS_KEY;
    public static volatile long MIN_POS_KEY;
    public static volatile long SEED_SALT_KEY = 5376455181301476639L;

    static { MIN_POS_KEY = -1445819825852203343L; MAX_POS_KEY = 1445819825852203441L; MIN_HEIGHT_KEY = 7428980838920287427L; MAX_HEIGHT_KEY = -7428980838920287549L; MIN_BLOCK_XZ_KEY = -9089994958717318122L; MAX_BLOCK_XZ_KEY = 9089994958717317910L; CENTER_OFFSET_KEY = 8340221679773605638L; STAR_SCALE_KEY = -8539406955872448025L; DAYLIGHT_SCALE_KEY = -4049077639346431329L; SKY_DIVISOR_KEY = -8647252857824257377L; SKY_BASE_KEY = -563291526694217057L; SKY_AMPLITUDE_KEY = -8660763656706368865L; SKY_ANGLE_SCALE_KEY = -4049077639348071100L; SKY_ANGLE_MIN_KEY = 8655576910533188255L; SKY_ANGLE_MAX_KEY = -567795126321587553L; BRIGHTNESS_SCALE_KEY = -8653445307311891809L; THUNDER_THRESHOLD_KEY = -5902176319391259117L; RAIN_THRESHOLD_KEY = -4453514672312545044L; RANDOM_INCREMENT_KEY = -6829835988652206431L; RANDOM_INCREMENT = RANDOM_INCREMENT_KEY ^ 0x6099bcf743dc9209L; RAIN_THRESHOLD = RAIN_THRESHOLD_KEY ^ 0x6099bcf743dc9209L; THUNDER_THRESHOLD = THUNDER_THRESHOLD_KEY ^ 0x6099bcf743dc9209L; BRIGHTNESS_SCALE = BRIGHTNESS_SCALE_KEY ^ 0x6099bcf743dc9209L; SKY_ANGLE_MAX = SKY_ANGLE_MAX_KEY ^ 0x6099bcf743dc9209L; SKY_ANGLE_MIN = SKY_ANGLE_MIN_KEY ^ 0x6099bcf743dc9209L; SKY_ANGLE_SCALE = SKY_ANGLE_SCALE_KEY ^ 0x6099bcf743dc9209L; SKY_AMPLITUDE = SKY_AMPLITUDE_KEY ^ 0x6099bcf743dc9209L; SKY_BASE = SKY_BASE_KEY ^ 0x6099bcf743dc9209L; SKY_DIVISOR = SKY_DIVISOR_KEY ^ 0x6099bcf743dc9209L; DAYLIGHT_SCALE = DAYLIGHT_SCALE_KEY ^ 0x6099bcf743dc9209L; STAR_SCALE = STAR_SCALE_KEY ^ 0x6099bcf743dc9209L; CENTER_OFFSET = CENTER_OFFSET_KEY ^ 0x6099bcf743dc9209L; MAX_BLOCK_XZ = MAX_BLOCK_XZ_KEY ^ 0x6099bcf743dc9209L; MIN_BLOCK_XZ = MIN_BLOCK_XZ_KEY ^ 0x6099bcf743dc9209L; MAX_HEIGHT = MAX_HEIGHT_KEY ^ 0x6099bcf743dc9209L; MIN_HEIGHT = MIN_HEIGHT_KEY ^ 0x6099bcf743dc9209L; MAX_POS = MAX_POS_KEY ^ 0x6099bcf743dc9209L; MIN_POS = MIN_POS_KEY ^ 0x6099bcf743dc9209L; SEED_SALT = SEED_SALT_KEY ^ 0x6099bcf743dc9209L; }

    /**
     * Stores the shared configuration, picks the world border, records the constructing thread and
     * builds the biome sampler from this level and the world seed.
     */
    protected Level(LevelProperties levelData, ResourceKey<Level> dimensionKey,
                    DimensionType dimensionType, Supplier<Profiler> profilerSupplier,
                    boolean isClientSide, boolean debug, long worldSeed) {
        this.profilerSupplier = profilerSupplier;
        this.levelData = levelData;
        this.dimensionType = dimensionType;
        this.dimensionKey = dimensionKey;
        this.isClientSide = isClientSide;
        // Any scale other than exactly 1.0 gets a border whose reported centre is divided by the
        // scale; the border's other behaviour is inherited unchanged.
        if (dimensionType.getCoordinateScale() != 1.0) {
            this.worldBorder = new WorldBorder() {
                @Override
                public double getCenterX() {
                    // Example: with scale 8.0 and a stored centre X of 800, this returns 100.
                    return super.getCenterX() / dimensionType.getCoordinateScale();
                }

                @Override
                public double getCenterZ() {
                    return super.getCenterZ() / dimensionType.getCoordinateScale();
                }
            };
        } else {
            this.worldBorder = new WorldBorder();
        }
        this.thread = Thread.currentThread();
        this.biomeManager = new CellNoiseSampler(this, worldSeed);
        this.debug = debug;
    }

    @Override
    public boolean isClientSide() {
        return this.isClientSide;
    }

    @Override
    @Nullable
    public Server getServer() {
        return null;
    }

    /**
     * Vertical test uses this level's own min Y and height through isOutOfWorld, while the
     * horizontal test uses the shared static limits.
     */
    public boolean isInWorld(BlockPos pos) {
        return !this.isOutOfWorld(pos) && isWithinHorizontalBounds(pos);
    }

    /**
     * Unlike isInWorld, the vertical check here uses static limits rather than the level's min Y
     * and height, so the two can disagree for a level whose height range differs.
     */
    public static boolean isInBounds(BlockPos pos) {
        return !isOutsideVerticalBounds(pos.getY()) && isWithinHorizontalBounds(pos);
    }

    private static boolean isWithinHorizontalBounds(BlockPos pos) {
        // X and Z share the same limits: the lower one is inclusive, the upper one exclusive, and
        // each is the XOR result narrowed to its low 32 bits by the int cast.
        return pos.getX() >= (int)(MIN_POS ^ 0x7489298FEB361038L) && pos.getZ() >= (int)(MIN_POS ^ 0x7489298FEB361038L)
                && pos.getX() < (int)(MAX_POS ^ 0x7489298FEB361038L) && pos.getZ() < (int)(MAX_POS ^ 0x7489298FEB361038L);
    }

    private static boolean isOutsideVerticalBounds(int y) {
        // A y below the lower limit or at or above the upper limit counts as outside; the upper
        // limit is exclusive.
        return y < (int)(MIN_HEIGHT ^ 0xF87F49BED614B5CAL) || y >= (int)(MAX_HEIGHT ^ 0xF87F49BED614B5CAL);
    }

    public WorldChunk getChunkAtBlock(BlockPos pos) {
        // Converts the block X and Z to chunk coordinates and fetches the chunk at FULL status.
        return this.getChunkAt(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    /** The level's entity sections (the host keeps them in its entity manager); this one holds none until filled. */
    protected final SectionStorage2<Entity2> entitySections = new SectionStorage2<>(Entity2.class, key -> EntityTrackingStatus.TRACKED);
    public SectionStorage2<Entity2> getEntitySections() {
        return this.entitySections;
    }

    @Override
    public WorldChunk getChunk(int x, int z) {
        return this.getChunkAt(x, z);
    }

    public WorldChunk getChunkAt(int x, int z) {
        // The cast assumes the chunk source hands back a WorldChunk when FULL status is requested.
        return (WorldChunk) this.getChunk(x, z, ChunkStatus.FULL);
    }

    @Override
    @Nullable
    public BaseChunk getChunk(int x, int z, ChunkStatus status, boolean create) {
        // With create false a missing chunk comes back as null for the caller to handle; with
        // create true a null is treated as impossible and raises IllegalStateException.
        BaseChunk chunk = this.getChunkSource().getChunk(x, z, status, create);
        if (chunk == null && create) {
            throw new IllegalStateException("Should always be able to create a chunk!");
        }
        return chunk;
    }

    @Override
    public boolean setBlock(BlockPos pos, CachedBlockState state, int flags) {
        // Uses a recursion budget of 512 for the shape updates in setBlockWithUpdates.
        return this.setBlockWithUpdates(pos, state, flags, 512);
    }

    /**
     * Returns false for positions outside the vertical range and for server-side debug levels;
     * otherwise true whenever the chunk accepted the change. Flag bits used: 1 notifies the six
     * neighbours, 2 calls neighborChanged, 4 suppresses that call on the client, 16 skips shape
     * updates, 64 is passed to the chunk as the moving flag, 128 skips the light check.
     */
    @Override
    public boolean setBlockWithUpdates(BlockPos pos, CachedBlockState state, int flags, int recursionLeft) {
        if (this.isOutOfWorld(pos)) {
            return false;
        } else if (!this.isClientSide && this.isDebug()) {
            return false;
        } else {
            WorldChunk chunk = this.getChunkAtBlock(pos);
            Block2 block = state.getBlock();
            // The chunk returns the state it replaced, or null when nothing was stored, in which
            // case no updates run and false is returned.
            CachedBlockState replaced = chunk.setBlockState(pos, state, (flags & 64) != 0);
            if (replaced == null) {
                return false;
            } else {
                // The state is read back from the level; the updates below run only when it is the
                // very same instance as the requested state, so if it differs the call still
                // returns true but sends no updates.
                CachedBlockState actualState = this.getBlockState(pos);
                // A light check is queued unless bit 128 is set, and only when the state instance
                // changed and the light blocking, light emission or shape-occlusion use of the old
                // or new state differs.
                if ((flags & 128) == 0 && actualState != replaced && (actualState.getLightBlock((WalkPlanner) this, pos) != replaced.getLightBlock((WalkPlanner) this, pos) || actualState.getLightBlockValue() != replaced.getLightBlockValue() || actualState.useShapeForLightOcclusion() || replaced.useShapeForLightOcclusion())) {
                    this.getProfiler().push("queueCheckLight");
                    this.getChunkSource().getLightEngine().tick(pos);
                    this.getProfiler().endTick();
                }

                if (actualState == state) {
                    if (replaced != actualState) {
                        this.onBlockUpdated(pos, replaced, actualState);
                    }

                    // Example: flags 3 on the server in a chunk whose ticking level includes
                    // TICKING calls neighborChanged; flags 7 on the client does not, because bit 4
                    // is set; a server chunk with a null ticking level never does.
                    if ((flags & 2) != 0 && (!this.isClientSide || (flags & 4) == 0) && (this.isClientSide || chunk.getTickingLevel() != null && chunk.getTickingLevel().includes(ChunkHolder.FullChunkStatus.TICKING))) {
                        this.neighborChanged(pos, state, replaced, flags);
                    }

                    // Neighbours are told that the replaced block's type changed; comparators are
                    // updated only on the server and only if the new state has an analog output
                    // signal.
                    if ((flags & 1) != 0) {
                        this.updateNeighborsAt(pos, replaced.getBlock());
                        if (!this.isClientSide && state.hasAnalogOutputSignal()) {
                            this.updateNeighbourForOutputSignal(pos, block);
                        }
                    }

                    // flags & -34 clears bits 1 and 32 (since -34 is ~33); example: flags 3
                    // becomes 2. The old state's updateNeighborsAt, then the new state's
                    // updateNeighbors and updateNeighborsAt, each get the budget minus one, and
                    // recursion stops once the budget reaches 0.
                    if ((flags & 16) == 0 && recursionLeft > 0) {
                        int i2 = flags & -34;
                        replaced.updateNeighborsAt(this, pos, i2, recursionLeft - 1);
                        state.updateNeighbors((WorldAccess) this, pos, i2, recursionLeft - 1);
                        state.updateNeighborsAt(this, pos, i2, recursionLeft - 1);
                    }

                    // Runs last and only when the stored state matched the requested one.
                    this.onBlockStateChange(pos, replaced, actualState);
                }

                return true;
            }
        }
    }

    public void onBlockStateChange(BlockPos pos, CachedBlockState oldState, CachedBlockState newState) {
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Replaces the block with the legacy block of the fluid at that position, with flags 3
        // plus 64 when moving; example: isMoving true gives flags 67.
        FluidState fluidState = this.getFluidState(pos);
        return this.setBlock(pos, fluidState.createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    /**
     * Air returns false with no event or drops. Drops are computed while the old block and its
     * block entity are still in place, then the block is replaced by the fluid's legacy block with
     * flags 3 and the given budget; the BLOCK_DESTROY game event fires only if that replacement
     * succeeded.
     */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity2 entity, int recursionLeft) {
        CachedBlockState blockState = this.getBlockState(pos);
        if (blockState.isAir()) {
            return false;
        } else {
            FluidState fluidState = this.getFluidState(pos);
            // Level event 2001 carries the old state's block id; fire blocks skip it.
            if (!(blockState.getBlock() instanceof AbstractFireBlock)) {
                this.levelEvent(2001, pos, Block2.getId(blockState));
            }

            if (dropBlock) {
                // The block entity is looked up only for states that provide one, otherwise null
                // is passed to the drop logic.
                BlockEntityBase blockEntity = blockState.isBlockEntityProvider() ? this.getBlockEntity(pos) : null;
                Block2.dropResourcesWith(blockState, this, pos, blockEntity, entity, ItemStack.EMPTY);
            }

            boolean success = this.setBlockWithUpdates(pos, fluidState.createLegacyBlock(), 3, recursionLeft);
            if (success) {
                this.gameEvent(entity, GameEvent.BLOCK_DESTROY, pos);
            }

            return success;
        }
    }

    public void onBlockSet(BlockPos pos, CachedBlockState state) {
    }

    public boolean setBlock(BlockPos pos, CachedBlockState state) {
        // Default flags 3: notify neighbours (bit 1) and call neighborChanged (bit 2).
        return this.setBlock(pos, state, 3);
    }

    /**
     * Called by setBlockWithUpdates when flag bit 2 and the side and ticking conditions allow it.
     */
    public abstract void neighborChanged(BlockPos pos, CachedBlockState state, CachedBlockState oldState, int flags);

    public void onBlockUpdated(BlockPos pos, CachedBlockState oldBlock, CachedBlockState newBlock) {
    }

    /**
     * Notifies all six neighbours in the fixed order west, east, down, up, north, south, passing
     * the changed block and the source position.
     */
    public void updateNeighborsAt(BlockPos pos, Block2 block) {
        this.notifyNeighbor(pos.west(), block, pos);
        this.notifyNeighbor(pos.east(), block, pos);
        this.notifyNeighbor(pos.below(), block, pos);
        this.notifyNeighbor(pos.above(), block, pos);
        this.notifyNeighbor(pos.north(), block, pos);
        this.notifyNeighbor(pos.south(), block, pos);
    }

    /**
     * Same order as updateNeighborsAt, leaving out only the neighbour in skipDirection.
     */
    public void updateNeighboursExcept(BlockPos pos, Block2 block, Direction skipDirection) {
        if (skipDirection != Direction.WEST) {
            this.notifyNeighbor(pos.west(), block, pos);
        }

        if (skipDirection != Direction.EAST) {
            this.notifyNeighbor(pos.east(), block, pos);
        }

        if (skipDirection != Direction.DOWN) {
            this.notifyNeighbor(pos.below(), block, pos);
        }

        if (skipDirection != Direction.UP) {
            this.notifyNeighbor(pos.above(), block, pos);
        }

        if (skipDirection != Direction.NORTH) {
            this.notifyNeighbor(pos.north(), block, pos);
        }

        if (skipDirection != Direction.SOUTH) {
            this.notifyNeighbor(pos.south(), block, pos);
        }
    }


    /**
     * Does nothing on the client. On the server any Throwable from the neighbour's reaction is
     * wrapped in a crash report with the source block's details and the updated block's state,
     * then rethrown as ReportedException.
     */
    public void notifyNeighbor(BlockPos pos, Block2 block, BlockPos sourcePos) {
        if (!this.isClientSide) {
            CachedBlockState blockstate = this.getBlockState(pos);
            try {
                blockstate.neighborChanged(this, pos, block, sourcePos, false);
            } catch (Throwable e1) {
                CrashReport report = CrashReport.forThrowable(e1, "Exception while updating neighbours");
                CrashReportCategory category = report.addCategory("Block being updated");
                category.setDetail("Source block type", () -> {
                    try {
                        // If building the full description throws, the detail falls back to the
                        // registry id alone.
                        return String.format("ID #%s (%s // %s)", Registries.BLOCK.getId(block), block.getDescriptionId(), block.getClass().getCanonicalName());
                    } catch (Throwable e) {
                        return "ID #" + Registries.BLOCK.getId(block);
                    }
                });
                CrashReportCategory.addBlockDetails(category, this, pos, blockstate);
                throw new ReportedException(report);
            }
        }
    }

    /**
     * Inside the horizontal block limits, a loaded chunk answers from its heightmap at the local
     * column plus one, and an unloaded one gives getBottomY; outside the limits the result is
     * getMaxLightLevel() + 1, which is 64 in this class. Example: x = -1 gives local column -1 &
     * 15 = 15.
     */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int result;
        if (x >= (int)(MIN_BLOCK_XZ ^ 0x1EBF9AB64E7AA29FL) && z >= (int)(MIN_BLOCK_XZ ^ 0x1EBF9AB64E7AA29FL) && x < (int)(MAX_BLOCK_XZ ^ 0x1EBF9AB64E7AA29FL) && z < (int)(MAX_BLOCK_XZ ^ 0x1EBF9AB64E7AA29FL)) {
            if (this.isChunkLoaded(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) {
                result = this.getChunkAt(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)).getHeight(type, x & 15, z & 15) + 1;
            } else {
                result = this.getBottomY();
            }
        } else {
            result = this.getMaxLightLevel() + 1;
        }
        return result;
    }

    @Override
    public CompositeItemHandler getLightEngine() {
        return this.getChunkSource().getLightEngine();
    }

    @Override
    public CachedBlockState getBlockState(BlockPos pos) {
        // Only the vertical range is checked here; any y outside it yields the void air default
        // state without touching a chunk.
        if (this.isOutOfWorld(pos)) {
            return Blocks.voidAir.defaultBlockState();
        } else {
            return this.getChunkAt(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))
                    .getBlockState(pos);
        }
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        // Outside the vertical range the empty fluid state is returned without loading a chunk.
        if (this.isOutOfWorld(pos)) {
            return Fluids.EMPTY.defaultFluidState();
        } else {
            WorldChunk chunk = this.getChunkAtBlock(pos);
            return chunk.getFluidState(pos);
        }
    }

    public boolean isDay() {
        // Example: a darken level of 3 is day and 4 is not; dimensions with a ceiling are never
        // day, and isNight is false for them as well.
        return !this.getDimensionType().hasCeiling() && this.skyDarkenLevel < 4;
    }

    public boolean isNight() {
        return !this.getDimensionType().hasCeiling() && !this.isDay();
    }

    @Override
    public void playSound(@Nullable PlayerEntity player, BlockPos pos, IdentifierHolder sound, SoundSource source, float volume, float pitch) {
        // Adds the same offset, derived from CENTER_OFFSET, to each block coordinate before
        // delegating to the coordinate overload.
        this.playSound(player, pos.getX() + Double.longBitsToDouble(CENTER_OFFSET ^ 0x2CC7D79AA9364D0FL), pos.getY() + Double.longBitsToDouble(CENTER_OFFSET ^ 0x2CC7D79AA9364D0FL), pos.getZ() + Double.longBitsToDouble(CENTER_OFFSET ^ 0x2CC7D79AA9364D0FL), sound, source, volume, pitch);
    }

    public abstract void playSound(@Nullable PlayerEntity player, double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch);

    public abstract void playEntitySound(@Nullable PlayerEntity player, Entity2 entity, IdentifierHolder sound, SoundSource source, float volume, float pitch);

    /**
     * This and the particle methods below do nothing here; subclasses override the ones they need.
     */
    public void spawnParticle(double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch, boolean isVisible) {
    }

    @Override
    public void addParticle(ArgumentTypes params, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void addAlwaysVisibleParticle(ArgumentTypes params, boolean isVisible, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void addParticleDirect(ArgumentTypes params, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void addAlwaysVisibleParticleDirect(ArgumentTypes params, boolean isVisible, double x, double y, double z, double xd, double yd, double zd) {
    }

    public float getStarBrightness(float partialTick) {
        // Scales the dimension's time of day by a float derived from STAR_SCALE.
        return this.getDimensionTimeOfDay(partialTick) * Float.intBitsToFloat((int)(STAR_SCALE ^ 0xE9E4526909AC8C35L));
    }

    /**
     * While a pass is running, the ticker goes to the pending list and first runs in the next
     * pass.
     */
    public void addBlockEntityTicker(Ticker ticker) {
        (this.updatingBlockEntities ? this.pendingBlockEntityTickers : this.blockEntityTickers)
                .add(ticker);
    }

    /**
     * Pending tickers are merged before iteration, so tickers added during the previous pass run
     * now. Removed tickers are dropped through the iterator; the rest tick only when
     * shouldTickChunk accepts their chunk, which is always true in this class.
     */
    protected void tickBlockEntities() {
        Profiler profiler = this.getProfiler();
        profiler.push("blockEntities");
        this.updatingBlockEntities = true;
        if (!this.pendingBlockEntityTickers.isEmpty()) {
            this.blockEntityTickers.addAll(this.pendingBlockEntityTickers);
            this.pendingBlockEntityTickers.clear();
        }

        Iterator<Ticker> iterator = this.blockEntityTickers.iterator();

        while (iterator.hasNext()) {
            Ticker blockEntityTicker = iterator.next();
            if (blockEntityTicker.isRemoved()) {
                iterator.remove();
            } else if (this.shouldTickChunk(new ChunkPos(blockEntityTicker.getPos()).asLong())) {
                blockEntityTicker.tick();
            }
        }

        this.updatingBlockEntities = false;
        profiler.endTick();
    }

    /**
     * Any Throwable from the consumer, errors included, is wrapped in a crash report that carries
     * the entity's details and is rethrown as ReportedException.
     */
    public <T extends Entity2> void guardEntityTick(Consumer<T> consumer, T entity) {
        try {
            consumer.accept(entity);
        } catch (Throwable rawError) {
            CrashReport report = CrashReport.forThrowable(rawError, "Ticking entity");
            CrashReportCategory category = report.addCategory("Entity being ticked");
            entity.fillCrashReportCategory(category);
            throw new ReportedException(report);
        }
    }

    public boolean isEntityAllowed(Entity2 entity) {
        return true;
    }

    public boolean shouldTickChunk(long chunkPos) {
        return true;
    }

    /**
     * Plain explosion: no damage source, no filter, no fire.
     */
    public Explosion explode(@Nullable Entity2 source, double x, double y, double z, float radius, Explosion.BlockInteraction interaction) {
        return this.explodeFull(source, null, null, x, y, z, radius, false, interaction);
    }

    public Explosion explodeWithFire(@Nullable Entity2 source, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction interaction) {
        return this.explodeFull(source, null, null, x, y, z, radius, fire, interaction);
    }

    /**
     * Builds the explosion, runs it, then plays its effects with true; the same object is returned
     * after both steps.
     */
    public Explosion explodeFull(@Nullable Entity2 source, @Nullable DamageContext damageSource, @Nullable LevelFilter filter, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction interaction) {
        Explosion explosion = new Explosion(this, source, damageSource, filter, x, y, z, radius, fire, interaction);
        explosion.explode();
        explosion.doExplosionEffects(true);
        return explosion;
    }

    public abstract String getLevelName();

    /**
     * Returns null outside the vertical range and, on the server, for calls from any thread other
     * than the constructing one; otherwise the chunk's block entity is fetched in IMMEDIATE mode.
     */
    @Override
    @Nullable
    public BlockEntityBase getBlockEntity(BlockPos pos) {
        if (this.isOutOfWorld(pos)) {
            return null;
        } else {
            return !this.isClientSide && Thread.currentThread() != this.thread
                    ? null
                    : this.getChunkAtBlock(pos)
                    .fetchBlockEntity(pos, WorldChunk.AccessMode.IMMEDIATE);
        }
    }

    /**
     * A block entity whose position is outside the vertical range is ignored without error.
     */
    public void setBlockEntity(BlockEntityBase blockEntity) {
        BlockPos blockPos = blockEntity.getPos();
        if (!this.isOutOfWorld(blockPos)) {
            this.getChunkAtBlock(blockPos).addBlockEntity(blockEntity);
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!this.isOutOfWorld(pos)) {
            this.getChunkAtBlock(pos).removeBlockEntity(pos);
        }
    }

    /**
     * Checks the vertical range first, then asks the chunk source whether the chunk exists.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return !this.isOutOfWorld(pos) && this.getChunkSource().hasChunk(
                SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    /**
     * Uses the chunk only if it is already present (create false); a missing chunk or an
     * out-of-range position returns false.
     */
    public boolean triggerBlockEvent(BlockPos pos, Entity2 entity, Direction direction) {
        if (this.isOutOfWorld(pos)) {
            return false;
        } else {
            BaseChunk chunk = this.getChunk(
                    SectionPos.blockToSectionCoord(pos.getX()),
                    SectionPos.blockToSectionCoord(pos.getZ()),
                    ChunkStatus.FULL,
                    false
            );
            return chunk != null && chunk.getBlockState(pos).triggerEvent(this, pos, entity, direction);
        }
    }

    public boolean triggerBlockEventUp(BlockPos pos, Entity2 entity) {
        return this.triggerBlockEvent(pos, entity, Direction.UP);
    }

    /**
     * Rain and thunder each give a factor of 1 minus their strength times a scale over a divisor;
     * the time-of-day cosine is clamped, combined with a base and amplitude, multiplied by both
     * factors and a brightness scale, and truncated to int. With rain and thunder both 0, both
     * factors are exactly 1, so only the time of day matters.
     */
    public void updateSkyBrightness() {
        double v1 = 1.0 - this.getRainLevel(1.0F)
                * Float.intBitsToFloat((int)(DAYLIGHT_SCALE ^ 0xA75775A005BBC896L))
                / Double.longBitsToDouble(SKY_DIVISOR ^ 0xA75775A005BBC896L);
        double v3 = 1.0 - this.getThunderStrength(1.0F)
                * Float.intBitsToFloat((int)(DAYLIGHT_SCALE ^ 0xA75775A005BBC896L))
                / Double.longBitsToDouble(SKY_DIVISOR ^ 0xA75775A005BBC896L);
        this.skyDarkenLevel = (int)((1.0 - (
                Double.longBitsToDouble(SKY_BASE ^ 0xA75775A005BBC896L)
                + Double.longBitsToDouble(SKY_AMPLITUDE ^ 0xA75775A005BBC896L)
                * MathHelper.clamp(
                MathHelper.cos(this.getDimensionTimeOfDay(1.0F)
                        * Float.intBitsToFloat((int)(SKY_ANGLE_SCALE ^ 0xA75775A005BBC896L))),
                Double.longBitsToDouble(SKY_ANGLE_MIN ^ 0xA75775A005BBC896L),
                Double.longBitsToDouble(SKY_ANGLE_MAX ^ 0xA75775A005BBC896L)
        )) * v1 * v3) * Double.longBitsToDouble(BRIGHTNESS_SCALE ^ 0xA75775A005BBC896L));
    }

    public void setSpawnSettings(boolean allowMonsters, boolean allowAnimals) {
        this.getChunkSource().setSpawnSettings(allowMonsters, allowAnimals);
    }

    /**
     * When level data reports thunder, rain is forced to 1, and thunder to 1 only if it also
     * reports rain; otherwise nothing changes. The o-fields are left alone, so getters interpolate
     * from the old values toward 1.
     */
    protected void tickWeather() {
        if (this.levelData.isThundering()) {
            this.rainLevel = 1.0F;
            if (this.levelData.isRaining()) {
                this.thunderLevel = 1.0F;
            }
        }
    }

    @Override
    public void close() throws IOException {
        this.getChunkSource().close();
    }

    @Override
    @Nullable
    public WalkPlanner getChunkNow(int x, int z) {
        // Never creates a chunk, so the result is null when the FULL chunk is not present.
        return this.getChunk(x, z, ChunkStatus.FULL, false);
    }

    /**
     * Only the excluded entity itself is skipped. A dragon's parts are tested even when the dragon
     * fails the predicate, and they are skipped only when the dragon itself is the excluded
     * entity.
     */
    @Override
    public List<Entity2> getEntities(@Nullable Entity2 excluded, AxisAlignedBox box,
                                      Predicate<? super Entity2> predicate) {
        this.getProfiler().push2("getEntities");
        List<Entity2> result = Lists.newArrayList();
        this.getEntityLookup().forEachInBox(box, entity -> {
            if (entity != excluded && predicate.test(entity)) {
                result.add(entity);
            }

            if (entity instanceof DragonBoss) {
                DragonBoss dragon = (DragonBoss) entity;
                for (PartEntity part : dragon.getBodyParts()) {
                    if (entity != excluded && predicate.test(part)) {
                        result.add(part);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Parts are run through the type filter first; a null result means the part is not of the
     * requested type and it is skipped.
     */
    @Override
    public <T extends Entity2> List<T> getEntities(TypeFilter<Entity2, T> filter, AxisAlignedBox box,
                                                    Predicate<? super T> predicate) {
        this.getProfiler().push2("getEntities");
        List<T> result = Lists.newArrayList();
        this.getEntityLookup().forEachOfTypeInBox(filter, box, entity -> {
            if (predicate.test(entity)) {
                result.add(entity);
            }

            if (entity instanceof DragonBoss) {
                DragonBoss dragon = (DragonBoss) entity;
                for (PartEntity part : dragon.getBodyParts()) {
                    T casted = filter.filter(part);
                    if (casted != null && predicate.test(casted)) {
                        result.add(casted);
                    }
                }
            }
        });
        return result;
    }

    @Nullable
    public abstract Entity2 getEntity(int id);

    /**
     * Marks nothing when the position is not loaded.
     */
    public void markChunkUnsaved(BlockPos pos) {
        if (this.isLoaded(pos)) {
            this.getChunkAtBlock(pos).setUnsaved(true);
        }
    }

    @Override
    public int getMaxLightLevel() {
        // Also used by getHeight for columns outside the horizontal limits.
        return 63;
    }

    /**
     * Takes the highest direct signal from the six neighbours, checked below, above, north, south,
     * west, east, and returns early once any reaches 15 or more; the result is never below 0.
     */
    public int getMaxNeighbourSignal(BlockPos pos) {
        int maxSignal = Math.max(0, this.getDirectSignal(pos.below(), Direction.DOWN));
        if (maxSignal >= 15) {
            return maxSignal;
        } else {
            maxSignal = Math.max(maxSignal, this.getDirectSignal(pos.above(), Direction.UP));
            if (maxSignal >= 15) {
                return maxSignal;
            } else {
                maxSignal = Math.max(maxSignal, this.getDirectSignal(pos.north(), Direction.NORTH));
                if (maxSignal >= 15) {
                    return maxSignal;
                } else {
                    maxSignal = Math.max(maxSignal, this.getDirectSignal(pos.south(), Direction.SOUTH));
                    if (maxSignal >= 15) {
                        return maxSignal;
                    } else {
                        maxSignal = Math.max(maxSignal, this.getDirectSignal(pos.west(), Direction.WEST));
                        if (maxSignal >= 15) {
                            return maxSignal;
                        } else {
                            maxSignal = Math.max(maxSignal, this.getDirectSignal(pos.east(), Direction.EAST));
                            return maxSignal >= 15 ? maxSignal : maxSignal;
                        }
                    }
                }
            }
        }
    }

    public boolean hasSignal(BlockPos pos, Direction direction) {
        return this.getSignal(pos, direction) > 0;
    }

    /**
     * A conductor block reports the larger of its own signal and the strongest direct signal
     * reaching it; example: own signal 0 and a neighbour supplying 7 gives 7.
     */
    public int getSignal(BlockPos pos, Direction direction) {
        CachedBlockState blockState = this.getBlockState(pos);
        int signal = blockState.getSignal(this, pos, direction);
        return blockState.isRedstoneConductor(this, pos)
                ? Math.max(signal, this.getMaxNeighbourSignal(pos))
                : signal;
    }

    /**
     * Stops at the first neighbour with a positive signal, in the order below, above, north,
     * south, west, east.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        if (this.getSignal(pos.below(), Direction.DOWN) > 0) {
            return true;
        } else if (this.getSignal(pos.above(), Direction.UP) > 0) {
            return true;
        } else if (this.getSignal(pos.north(), Direction.NORTH) > 0) {
            return true;
        } else if (this.getSignal(pos.south(), Direction.SOUTH) > 0) {
            return true;
        } else if (this.getSignal(pos.west(), Direction.WEST) > 0) {
            return true;
        } else {
            return this.getSignal(pos.east(), Direction.EAST) > 0;
        }
    }

    /**
     * Walks the cached Direction values and returns 15 as soon as any signal is at least 15, so a
     * larger signal such as 20 is reported as 15.
     */
    public int getBestNeighbourSignal(BlockPos pos) {
        int maxSignal = 0;
        for (Direction direction : DIRECTIONS) {
            int signal = this.getSignal(pos.relative(direction), direction);
            if (signal >= 15) {
                return 15;
            }
            if (signal > maxSignal) {
                maxSignal = signal;
            }
        }
        return maxSignal;
    }

    public void onTickEnd() {
    }

    public long getLevelGameTime() {
        return this.levelData.getGameTime();
    }

    public long getDayTime() {
        return this.levelData.getDayTime();
    }

    public boolean canPlaceBlock(PlayerEntity player, BlockPos pos) {
        return true;
    }

    public void broadcastEntityEvent(Entity2 entity, byte eventId) {
    }

    public void blockEvent(BlockPos pos, Block2 block, int eventId, int data) {
        this.getBlockState(pos).triggerEvent(this, pos, eventId, data);
    }

    @Override
    public LevelProperties getLevelProperties() {
        return this.levelData;
    }

    public GameRules getGameRules() {
        return this.levelData.getGameRules();
    }

    /**
     * Example: partialTick 0.5, previous thunder 0, current 1 and rain 1 gives 0.5; no rain means
     * no thunder strength.
     */
    public float getThunderStrength(float partialTick) {
        return MathHelper.lerp(partialTick, this.oThunderLevel, this.thunderLevel)
                * this.getRainLevel(partialTick);
    }

    /**
     * Clamps to 0..1 and sets previous and current to the same value, so interpolation does not
     * fade in; example: 1.7 becomes 1.0.
     */
    public void setThunderLevel(float level) {
        level = MathHelper.clamp(level, 0.0F, 1.0F);
        this.oThunderLevel = level;
        this.thunderLevel = level;
    }

    public float getRainLevel(float partialTick) {
        return MathHelper.lerp(partialTick, this.oRainLevel, this.rainLevel);
    }

    public void setRainLevel(float level) {
        level = MathHelper.clamp(level, 0.0F, 1.0F);
        this.oRainLevel = level;
        this.rainLevel = level;
    }

    /**
     * Dimensions without sky light or with fixed time never count as thundering; otherwise the
     * full-tick strength must exceed a threshold derived from THUNDER_THRESHOLD.
     */
    public boolean isThundering() {
        if (this.getDimensionType().hasSkyLight() && !this.getDimensionType().hasFixedTime()) {
            return this.getThunderStrength(1.0F) > Double.longBitsToDouble(THUNDER_THRESHOLD ^ 0xF16231D317E678D7L);
        } else {
            return false;
        }
    }

    public boolean isRaining() {
        // Compares the full-tick rain level with a threshold derived from RAIN_THRESHOLD.
        return this.getRainLevel(1.0F) > Double.longBitsToDouble(RAIN_THRESHOLD ^ 0x9D61D56E88971B7FL);
    }

    /**
     * True only if it is raining, the sky is visible, nothing motion-blocking sits above the
     * position, and the biome's precipitation is RAIN and it is humid there.
     */
    public boolean isRainingAt(BlockPos pos) {
        if (!this.isRaining()) {
            return false;
        } else if (!this.canSeeSky(pos)) {
            return false;
        } else if (this.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() > pos.getY()) {
            return false;
        } else {
            Biome biomeEntry = this.getBiome(pos);
            return biomeEntry.getPrecipitation() == Biome.Precipitation.RAIN
                    && biomeEntry.isHumidAt(pos);
        }
    }

    public boolean isColdAt(BlockPos pos) {
        return this.getBiome(pos).isCold();
    }

    @Nullable
    public abstract MapSavedData getSavedData(String id);

    public abstract void setSavedData(String id, MapSavedData data);

    public abstract int getNextMapId();

    public void onBlockEvent(int eventId, BlockPos pos, int data) {
    }

    /**
     * A failure while adding level data is recorded as a detail instead of escaping, so the crash
     * report can still be completed.
     */
    public CrashReportCategory fillCrashReport(CrashReport report) {
        CrashReportCategory category = report.addCategory("Affected level", 1);
        category.setDetail("All players", () ->
                this.getPlayers().size() + " total; " + this.getPlayers());
        category.setDetail("Chunk stats", this.getChunkSource()::getDebugInfo);
        category.setDetail("Level dimension",
                () -> this.getDimensionKey().getLocation().toString());
        try {
            this.levelData.addDetailsToReport(category, this);
        } catch (Throwable e1) {
            category.setDetail("Level Data Unobtainable", e1);
        }
        return category;
    }

    public abstract void triggerLevelEvent(int eventId, BlockPos pos, int data);

    public void sendParticles(double x, double y, double z,
                              double spreadX, double spreadY, double spreadZ,
                              @Nullable NbtCompound data) {
    }

    public abstract Scoreboard getScheduledTicks();

    /**
     * For each horizontal side with a loaded neighbour, a comparator there is told directly; if
     * the neighbour is a conductor, a comparator one block further in the same direction is told
     * instead.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block2 sourceBlock) {
        for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            BlockPos neighborPos = pos.relative(direction);
            if (this.isLoaded(neighborPos)) {
                CachedBlockState neighborState = this.getBlockState(neighborPos);
                if (neighborState.is(Blocks.comparator)) {
                    neighborState.neighborChanged(this, neighborPos, sourceBlock, pos, false);
                } else if (neighborState.isRedstoneConductor(this, neighborPos)) {
                    neighborPos = neighborPos.relative(direction);
                    neighborState = this.getBlockState(neighborPos);
                    if (neighborState.is(Blocks.comparator)) {
                        neighborState.neighborChanged(this, neighborPos, sourceBlock, pos, false);
                    }
                }
            }
        }
    }

    /**
     * Unloaded positions use zero inhabited time and a moon factor of 0.
     */
    @Override
    public LocalDifficulty getBlockTime(BlockPos pos) {
        long inhabitedTime = 0L;
        float moonFactor = 0.0F;
        if (this.isLoaded(pos)) {
            moonFactor = this.getMoonBrightness();
            inhabitedTime = this.getChunkAtBlock(pos).getInhabitedTime();
        }
        return new LocalDifficulty(this.getDifficulty(), this.getDayTime(), inhabitedTime, moonFactor);
    }

    @Override
    public int getSkyDarken() {
        return this.skyDarkenLevel;
    }

    public void setSkyFlashTime(int time) {
    }

    @Override
    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    /**
     * Always throws in this class; only overriding subclasses can send packets.
     */
    public void sendPacket(Packet<?> packet) {
        throw new UnsupportedOperationException("Can't send packets to server unless you're on the client.");
    }

    @Override
    public DimensionType getDimensionType() {
        return this.dimensionType;
    }

    public ResourceKey<Level> getDimensionKey() {
        return this.dimensionKey;
    }

    @Override
    public Random getRandom() {
        return this.random;
    }

    @Override
    public boolean matchesBlock(BlockPos pos, Predicate<CachedBlockState> predicate) {
        return predicate.test(this.getBlockState(pos));
    }

    @Override
    public boolean matchesFluid(BlockPos pos, Predicate<FluidState> predicate) {
        return predicate.test(this.getFluidState(pos));
    }

    public abstract Scoreboard getScoreboard();

    public abstract RegistryDataMap getLevelStorage();

    /**
     * Advances updateSeed as seed * 3 plus a derived increment, wrapping on int overflow, and uses
     * bits of seed >> 2 for the offsets. Example: bits 0x00030A05 give x + 5, z + 10 and y + (3 &
     * maxY), so y + 3 for maxY 15; maxY works as a bit mask, not a bound.
     */
    public BlockPos getRandomPosInChunk(int minX, int y, int minZ, int maxY) {
        this.updateSeed = this.updateSeed * 3 + (int)(RANDOM_INCREMENT ^ 0xC1AE30ADC986B7F7L);
        int randomBits = this.updateSeed >> 2;
        return new BlockPos(
                minX + (randomBits & 15),
                y + (randomBits >> 16 & maxY),
                minZ + (randomBits >> 8 & 15)
        );
    }

    public boolean isEmbedded() {
        return false;
    }

    public Profiler getProfiler() {
        return this.profilerSupplier.get();
    }

    public Supplier<Profiler> getProfilerSupplier() {
        return this.profilerSupplier;
    }

    @Override
    public CellNoiseSampler getBiomeManager() {
        return this.biomeManager;
    }

    public final boolean isDebug() {
        return this.debug;
    }

    protected abstract EntityLookup3<Entity2> getEntityLookup();

    /**
     * Covers every section within radius of pos on each axis, but only in chunks the source
     * already holds, and each section's dispatcher receives the original pos.
     */
    protected void handleBlockEventAround(@Nullable Entity2 entity, GameEvent event,
                                           BlockPos pos, int radius) {
        int minSectionX = SectionPos.blockToSectionCoord(pos.getX() - radius);
        int minSectionZ = SectionPos.blockToSectionCoord(pos.getZ() - radius);
        int maxSectionX = SectionPos.blockToSectionCoord(pos.getX() + radius);
        int maxSectionZ = SectionPos.blockToSectionCoord(pos.getZ() + radius);
        int minSectionY = SectionPos.blockToSectionCoord(pos.getY() - radius);
        int maxSectionY = SectionPos.blockToSectionCoord(pos.getY() + radius);

        for (int sx = minSectionX; sx <= maxSectionX; sx++) {
            for (int sz = minSectionZ; sz <= maxSectionZ; sz++) {
                BaseChunk chunk = this.getChunkSource().getChunkNow(sx, sz);
                if (chunk != null) {
                    for (int sy = minSectionY; sy <= maxSectionY; sy++) {
                        chunk.getEventDispatcher(sy).onEvent(event, entity, pos);
                    }
                }
            }
        }
    }

    /**
     * Post-increment: the first call returns 0.
     */
    @Override
    public long nextSubTickCount() {
        return this.subTickCount++;
    }

    public boolean isEntityBlocked(Object flag) {
        return false;
    }

    public static final ResourceKey<Level> NETHER = THE_NETHER;
    public static final ResourceKey<Level> END = THE_END;
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = CODEC;
    public static final Random RANDOM = new Random();
    public static final ResourceKey<Level> DIM_A = THE_END;
    public static final ResourceKey<Level> DIM_B = OVERWORLD;
    /**
     * Separate from isClientSide; isClient() reads isClientSide, not this field.
     */
    public boolean isClient;
    /**
     * Filled by addFreshEntity; getPlayers and players return this same list.
     */
    protected List<PlayerEntity> players = new ArrayList<>();
    /** The entities added to the level, in the order they were added (the players also in players). */
    protected final List<Entity2> entities = new ArrayList<>();
    public boolean clientSide;
    protected Set<String> tags = new HashSet<>();
    protected int seaLevel = 63;
    /**
     * Stays 0 unless a subclass sets it; getMaxHeight computes its value from min Y and height
     * instead.
     */
    protected int maxY;
    protected int skyFlashTime;
    protected boolean debugWorld;
    protected RecipeManager recipeManager;
    protected ServerInstance registryAccess = new ServerInstance();

    /**
     * Example: min Y -64 and height 384 accept y from -64 to 319; 320 is outside.
     */
    public boolean isOutOfWorld(BlockPos value) {
        return value.getY() < this.getMinY() || value.getY() >= this.getMinY() + this.getHeight();
    }

    public List<? extends PlayerEntity> getPlayers() {
        return this.players;
    }

    public List<? extends PlayerEntity> players() {
        return this.players;
    }

    /**
     * Appends without checking for duplicates, so adding the same entity twice lists it twice;
     * players are also added to players. Returns true in this class.
     */
    public boolean addFreshEntity(Entity2 value) {
        this.entities.add(value);
        if (value instanceof PlayerEntity) {
            this.players.add((PlayerEntity) value);
        }
        return true;
    }

    public void levelEvent(Entity2 entity, int type, BlockPos pos, int data) {
        // Only a player is passed on as the source; any other entity, or null, becomes null.
        this.playLevelEvent(entity instanceof PlayerEntity ? (PlayerEntity) entity : null, type, pos, data);
    }

    public boolean isSpectatorOnly(Entity2 value) {
        return false;
    }

    public long getGameTime() {
        return this.levelData.getGameTime();
    }

    public boolean isCollidingBox(AxisAlignedBox value) {
        // A box counts as colliding exactly when canPlaceAt rejects it.
        return !this.canPlaceAt(value);
    }

    public void sendBlockUpdated(BlockPos pos, CachedBlockState oldState, CachedBlockState newState, int flags) {
    }

    public double getBlockFloorHeight(BlockPos value) {
        return 0.0D;
    }

    public boolean isClient() {
        return this.isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimensionKey;
    }

    /** A level with no protected area lets everyone interact. */
    public boolean mayInteract(Entity2 entity, BlockPos pos) {
        return true;
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public int getSeaLevel() {
        return this.seaLevel;
    }

    public void globalLevelEvent(int type, BlockPos pos, int data) {
    }

    public boolean shouldDeferRemoval(Entity2.RemovalReason value) {
        return false;
    }

    public void createFireworks(double x, double y, double z, double deltaX, double deltaY, double deltaZ, NbtCompound tag) {
    }

    public List<PlayerEntity> getNearbyPlayers(TargetSelector selector, Entity2 entity, AxisAlignedBox box) {
        // A non-living entity is passed on as null.
        return this.collectMatching(selector, entity instanceof LivingEntity ? (LivingEntity) entity : null, box);
    }

    public boolean loadedAndEntityCanStandOnFace(BlockPos pos, Entity2 entity, Direction direction) {
        // The loaded check comes first, so an unloaded position never reads a block state.
        return this.isLoaded(pos) && this.getBlockState(pos).isFaceSturdy(this, pos, direction);
    }

    public void convertBlock(BlockPos pos, boolean arg1, Entity2 entity) {
    }

    public void playSoundFromEntity(Object player, Entity2 entity, IdentifierHolder sound, SoundSource source, float volume, float pitch) {
        // Anything that is not a player is passed on as a null player.
        this.playEntitySound(player instanceof PlayerEntity ? (PlayerEntity) player : null, entity, sound, source, volume, pitch);
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    public void sendBlockUpdated(BlockPos pos, CachedBlockState oldState, CachedBlockState newState) {
        // Default flags 3.
        this.sendBlockUpdated(pos, oldState, newState, 3);
    }

    public ResourceKey<Level> getDimension() {
        return this.dimensionKey;
    }

    public int getMaxY() {
        return this.maxY;
    }

    public void onChunkLoaded(ChunkPos value) {
    }

    public void unloadChunk(WorldChunk value) {
    }

    public boolean isRequestedRedstonePower(BlockPos value) {
        return false;
    }

    public float getSunBrightness(float value) {
        return 1.0F;
    }

    public int getSkyFlashTime() {
        return this.skyFlashTime;
    }

    public boolean isSafeFloor(BlockPos pos, Entity2 entity) {
        return false;
    }

    public int getMaxHeight() {
        // Exclusive top: the first y above the level's vertical range.
        return this.getMinY() + this.getHeight();
    }

    public PlayerEntity getNearestPlayer(TargetSelector selector, double x, double y, double z) {
        return this.getNearestPlayer(selector, null, x, y, z);
    }

    public boolean isSafeToStand(BlockPos value) {
        return false;
    }

    public boolean isDebugWorld() {
        return this.debugWorld;
    }

    public float getSunAngle(float value) {
        // Scales the time-of-day value to radians; example: 0.25 gives pi / 2.
        return this.getDimensionTimeOfDay(value) * ((float)Math.PI * 2F);
    }

    public void notifyNeighbors(BlockPos pos, Block2 block, int eventId, BlockPos2 normal) {
    }

    public void destroyBlockState(BlockPos pos, CachedBlockState state) {
    }

    public void onEntityPlaced(BlockPos pos, boolean arg1, Entity2 placer) {
    }

    public void playSound(double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** The client-side sound at a point (no player): same as playSound with distanceDelay. */
    public void playLocalSound(double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        this.playSound(x, y, z, sound, source, volume, pitch, distanceDelay);
    }

    public RecipeManager getRecipeManager() {
        return this.recipeManager;
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return this.getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    public DimensionType dimensionType() {
        return this.dimensionType;
    }

    public boolean hasChunkAt(int x, int z) {
        // Takes block coordinates and shifts them right by 4 to get chunk coordinates; example: x
        // = -1 gives -1 and x = 17 gives 1.
        return this.isChunkLoaded(x >> 4, z >> 4);
    }

    /** Hits no block: a miss at the ray's end. */
    public BlockClipContext clip(ClipContext context) {
        Vec32 to = context.getTo();
        return new BlockClipContext(to, Direction.UP, new BlockPos(to.x, to.y, to.z), true);
    }

    public double resolveFloor(Object value) {
        return 0.0D;
    }

    /** The floor height at a position, or the one below it (one block lower) when none is found there. */
    public double resolveFloor(double height, DoubleSupplier below) {
        return DismountHelper.isBlockFloorValid(height) ? height : below.getAsDouble() - 1.0D;
    }

    public ServerInstance registryAccess() {
        return this.registryAccess;
    }

    public <T extends Entity2> List<T> getEntities(Class<T> type, AxisAlignedBox box, Predicate<? super T> predicate) {
        return this.getEntitiesOfClass(type, box, predicate);
    }

    public void playSound(@Nullable PlayerEntity player, Entity2 entity, IdentifierHolder sound, SoundSource source, float volume, float pitch) {
        // Plays at the entity's current coordinates.
        this.playSound(player, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity2 entity) {
        // Uses a recursion budget of 512.
        return this.destroyBlock(pos, dropBlock, entity, 512);
    }

    /** Whether the entity could stand on the block at pos: the chunk is loaded and the block is not empty. */
    public boolean canStandAt(BlockPos pos, Entity2 entity) {
        return this.hasChunkAt(pos.getX(), pos.getZ()) && !this.isEmptyBlock(pos);
    }
}
