/*
 * Defines the overridable default behaviour of a block, a per-state view that answers shape, light
 * and interaction queries, and a builder of block settings. Settings are written into Properties2
 * through its static setters and copied into the block's own masked fields when BlockProperties3
 * is constructed. They are read again when each BlockStateBase is constructed, so builder calls
 * made after those constructors only reach code that reads the Properties2 object live. Each
 * nested class masks its scalars with its own random key and reads them back only through its own
 * static accessors. BlockStateBase forwards most queries to the block, and a StateCache built by
 * ensureCache replaces several of those calls with values computed once at the origin of an empty
 * getter.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

public abstract class BlockProperties3 {
    /**
     * Fixed visiting order for updateNeighbors: west, east, north, south, down, up. Neighbours are
     * reshaped and notified in exactly this sequence.
     */
    protected static final Direction[] DIRECTIONS = new Direction[]{Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};
    /**
     * Shared by reference with the Properties2 it came from; it supplies the push reaction
     * returned by getMapColor and the solid and replaceable tests in isPathfindableBy and
     * canBeReplaced.
     */
    protected final Dimension3 material;
    /**
     * Masked 0/1 read by isOpaque; when bit 0 is clear, getVisualShapeWithContext returns an empty
     * shape, so every state of the block has no collision shape.
     */
    protected final int opaqueFlag;
    /**
     * Masked float taken from the Properties2 hardness field, which setJumpFactor clamps to zero
     * or more before storing it.
     */
    protected final float hardness;
    /**
     * Masked 0/1 taken from the Properties2 solidFlag field and read back by blocksLight.
     */
    protected final int blocksLightFlag;
    /**
     * Sound preset copied by reference from the builder; states ask the block for it through
     * getSoundType.
     */
    protected final MaterialPreset soundType;
    /**
     * Masked float taken from the Properties2 explosionResistance field and read back by
     * getFriction.
     */
    protected final float friction;
    /**
     * Masked float taken from the Properties2 speedFactorValue field and read back by
     * getSpeedFactor.
     */
    protected final float speedFactor;
    /**
     * Masked float taken from the Properties2 jumpFactor field and read back by
     * getExplosionResistance.
     */
    protected final float explosionResistance;
    /**
     * Masked 0/1 taken from the Properties2 ignoreOcclusionFlag field and read back by
     * hasDynamicShape.
     */
    protected final int dynamicShapeFlag;
    /**
     * The builder itself, kept by reference after the snapshot. getSpeedRatio, getItemModel and
     * copy read it live, so later changes to it reach them but never the masked fields above.
     */
    protected final Properties2 properties;
    /**
     * Null until getLootTable derives it from the registry key; a value set by the builder,
     * including LootTables.EMPTY, is kept as given and is never derived.
     */
    @Nullable
    protected ResourceLocation lootTable;
    // Flags and floats of this class are stored XOR-masked with this per-run key.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * Each seed is read once, when the class initialises the matching key below; assigning a seed
     * later leaves its key unchanged. A key is its seed XORed with one shared constant, and each
     * reader XORs the key again with its own constant, so both steps decide the float that is
     * read.
     */
    public static volatile long offsetXzSeed = -961719339892107642L;
    public static volatile long offsetYSeed = 5143538947703092408L;
    public static volatile long lightDimSeed = 2208668007519177098L;
    public static volatile long ambientSeed = -2446745185628220253L;
    /**
     * ambientKey feeds the zero-progress check in getDestroyProgress, lightDimKey the shaded
     * brightness, and offsetYKey and offsetXzKey the two maximum offsets. They are public and
     * volatile, so writing one changes those results for every block at once.
     */
    public static volatile long ambientKey = ambientSeed ^ 0x52d19e10b33e6650L;
    public static volatile long lightDimKey = lightDimSeed ^ 0x52d19e10b33e6650L;
    public static volatile long offsetYKey = offsetYSeed ^ 0x52d19e10b33e6650L;
    public static volatile long offsetXzKey = offsetXzSeed ^ 0x52d19e10b33e6650L;

    /**
     * Field sources: opaqueFlag from lightLevel (setSolid, noCollission); hardness from the
     * hardness field (setJumpFactor); blocksLightFlag from solidFlag (requiresCorrectTool);
     * friction from explosionResistance (setLightLevel); speedFactor from speedFactorValue
     * (setSpeedFactorStub); explosionResistance from jumpFactor (setFriction); dynamicShapeFlag from
     * ignoreOcclusionFlag (ignitedByLava).
     */
    public BlockProperties3(Properties2 bp) {
        // A flag is stored as its 0 or 1 XORed with the key, keeping the low 32 bits; a float is
        // masked through its raw bit pattern. Since XOR undoes itself, a stored 1 becomes 1^k and
        // reads back as (1^k)^k = 1, so bit 0 is set and the accessor returns true.
        this.material = bp.material;
        this.opaqueFlag = (int)((long)(Properties2.hasLightFlag(bp) ? 1 : 0) ^ xorKey);
        // May still be null here; getLootTable fills it on first use.
        this.lootTable = bp.lootTable;
        this.hardness = Float.intBitsToFloat((int)(Float.floatToRawIntBits(Properties2.getLootTableOf(bp)) ^ xorKey));
        this.blocksLightFlag = (int)((long)(Properties2.getSolidOf(bp) ? 1 : 0) ^ xorKey);
        this.soundType = bp.soundType;
        this.friction = Float.intBitsToFloat((int)(Float.floatToRawIntBits(Properties2.getHardnessOf(bp)) ^ xorKey));
        this.speedFactor = Float.intBitsToFloat((int)(Float.floatToRawIntBits(Properties2.getSpeedFactorOf(bp)) ^ xorKey));
        this.explosionResistance = Float.intBitsToFloat((int)(Float.floatToRawIntBits(Properties2.getJumpOf(bp)) ^ xorKey));
        this.dynamicShapeFlag = (int)((long)(Properties2.isNoOcclusion(bp) ? 1 : 0) ^ xorKey);
        // Kept after the snapshot so live readers see the same object the builder still holds.
        this.properties = bp;
    }

    /**
     * Default does nothing; BlockStateBase.updateNeighborsAt forwards its position and both int
     * arguments here.
     */
    @Deprecated
    public void onTrigger(CachedBlockState blockState, WorldAccess levelAccessor, BlockPos blockPos, int i, int j) {
    }

    /**
     * LAND and AIR both accept the position when the state is not view-blocking; WATER accepts it
     * when the getter's getAltStateAt result matches the water fluid tag. Any other
     * EnvironmentType falls through to false. Uncached, view-blocking means a full collision
     * shape, which by default follows isOpaque.
     */
    @Deprecated
    public boolean isPathfindable(CachedBlockState state, WalkPlanner blockGetter, BlockPos blockPos, EnvironmentType pathType) {
        switch (pathType) {
            case LAND: {
                return !state.isViewBlocking(blockGetter, blockPos);
            }
            case WATER: {
                return blockGetter.getAltStateAt(blockPos).matchesProperty(FluidTags.WATER);
            }
            case AIR: {
                return !state.isViewBlocking(blockGetter, blockPos);
            }
        }
        return false;
    }

    /**
     * Default keeps the state. updateNeighbors calls this on each neighbour with the direction
     * pointing back at the changed block, and passes the returned state to notifyUpdateFlags
     * together with the neighbour's previous state.
     */
    @Deprecated
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /**
     * Default false: no neighbour hides any face of this block.
     */
    @Deprecated
    public boolean hidesAdjacentFace(CachedBlockState state, CachedBlockState adjacentState, Direction direction) {
        return false;
    }

    /**
     * A debug block-change notice goes out only when the level is a ServerLevel; on any other
     * level removal has no default effect.
     */
    @Deprecated
    public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos neighborPos, boolean moving) {
        if (level instanceof ServerLevel serverLevel) PacketDebugUtil.sendBlockChanged(serverLevel, pos);
    }

    /**
     * Default does nothing when the block is placed.
     */
    @Deprecated
    public void onPlace(CachedBlockState state, Level level, BlockPos blockPos, CachedBlockState blockState2, boolean moved) {
    }

    /**
     * Reached through BlockStateBase.neighborChanged, which passes its own state as the first
     * argument and the caller's state as the second.
     */
    @Deprecated
    public void neighborChanged(CachedBlockState blockState, Level level, BlockPos blockPos, CachedBlockState blockState2, boolean moving) {
        // The block entity is removed only when this state's block has a block entity and differs
        // from the other state's block.
        if (blockState.isBlockEntityProvider() && !blockState.isBlock(blockState2.getBlock())) {
            level.removeBlockEntity(blockPos);
        }
    }

    /**
     * Default declines the interaction with PASS. BlockStateBase.use takes the position from the
     * hit result rather than from a separate argument.
     */
    @Deprecated
    public InteractionResult useWithoutItem(CachedBlockState blockState, Level level, BlockPos blockPos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        return InteractionResult.PASS;
    }

    /**
     * Default false: the event is not handled.
     */
    @Deprecated
    public boolean triggerEvent(CachedBlockState blockState, Level level, BlockPos blockPos, int i, int j) {
        return false;
    }

    /**
     * Default renders every state with a model.
     */
    @Deprecated
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    /**
     * Default false: the block emits no signal, and getSignal and getDirectSignal below both
     * return 0.
     */
    @Deprecated
    public boolean isSignalSource(CachedBlockState blockState) {
        return false;
    }

    /**
     * Default false; BlockStateBase.hasCollisionShape returns this value.
     */
    @Deprecated
    public boolean hasAnalogOutputSignal(CachedBlockState blockState) {
        return false;
    }

    /**
     * Returns the material's push reaction; BlockStateBase.getPushReaction calls this.
     */
    @Deprecated
    public PushReaction getMapColor(CachedBlockState blockState) {
        return this.material.getPushReaction();
    }

    /**
     * Returns the empty fluid's state, so by default BlockStateBase.getFluidState reports no fluid
     * for every state.
     */
    @Deprecated
    public FluidState getShape(CachedBlockState blockState) {
        return Fluids.EMPTY.getState();
    }

    /**
     * Default false; BlockStateBase.hasEmission returns this value.
     */
    @Deprecated
    public boolean propagatesSkylightDown(CachedBlockState blockState) {
        return false;
    }

    /**
     * NONE makes getOffsetVector return zero without hashing the position, and lets StateCache
     * accept a non-empty collision shape.
     */
    public OffsetType getOffsetType() {
        return OffsetType.NONE;
    }

    /**
     * A fixed float built from offsetXzKey and a constant. getOffsetVector clamps both horizontal
     * components to plus or minus this value, and a block that overrides it changes only its own
     * offsets.
     */
    public float getMaxHorizontalOffset() {
        return Float.intBitsToFloat((int)(offsetXzKey ^ 0xA076D74B99A5F0D6L));
    }

    /**
     * A fixed float built from offsetYKey and a constant; getOffsetVector multiplies the XYZ
     * vertical component by it and does not clamp the result.
     */
    public float getMaxVerticalOffset() {
        return Float.intBitsToFloat((int)(offsetYKey ^ 0x15B01B7B57481E25L));
    }

    /**
     * Default returns the same state for every rotation.
     */
    @Deprecated
    public CachedBlockState rotate(CachedBlockState blockState, Rotation rotation) {
        return blockState;
    }

    /**
     * Default returns the same state for every mirror.
     */
    @Deprecated
    public CachedBlockState mirror(CachedBlockState blockState, Mirror mirror) {
        return blockState;
    }

    /**
     * True only for a solid material when the context's held item is empty or is not this block's
     * getItem(); a non-solid material always gives false.
     */
    @Deprecated
    public boolean isPathfindableBy(CachedBlockState blockState, OrientedEntity context) {
        return this.material.isSolid() && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(this.getItem()));
    }

    /**
     * The result depends only on the material: true when it is solid, or when it is not
     * replaceable.
     */
    @Deprecated
    public boolean canBeReplaced(CachedBlockState blockState, NatureFeature fluid) {
        return this.material.isSolid() || !this.material.isReplaceable();
    }

    /**
     * getLootTable is compared by identity with LootTables.EMPTY, which noLootTable stores, and
     * that case returns an empty list. Otherwise a context carrying this state under the BLOCK
     * parameter set is built, the table is fetched from the level's server, and it rolls random
     * items.
     */
    @Deprecated
    public List<ItemStack> getDrops(CachedBlockState state, LootContext.Builder builder) {
        ResourceLocation resourceLocation = this.getLootTable();
        if (resourceLocation == LootTables.EMPTY) {
            return Collections.emptyList();
        }
        LootContext lootContext = builder.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        return lootContext.getLevel().getServer().getLootTables().get(resourceLocation).getRandomItems(lootContext);
    }

    /**
     * Default depends only on the position, through MathHelper.getSeed.
     */
    @Deprecated
    public long getSeed(CachedBlockState blockState, BlockPos pos) {
        return MathHelper.getSeed(pos);
    }

    @Deprecated
    public VoxelShape getOcclusionShape(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        // By default, this resolves through the state's getOcclusionShape to getCollisionShapeWithContext,
        // which returns a full cube.
        return blockState.getOcclusionShape(blockGetter, blockPos);
    }

    /**
     * Uses the collision shape with an empty context, so a block whose opaque flag is clear gives
     * an empty support shape.
     */
    @Deprecated
    public VoxelShape getBlockSupportShape(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        return this.getVisualShapeWithContext(blockState, blockGetter, blockPos, CollisionContext.empty());
    }

    /**
     * Opaque blocks return the state's occlusion shape, a full cube through the default chain;
     * others get an empty shape. BlockStateBase.getCollisionShape and StateCache.collisionShape
     * both come from here, so noCollission removes collision for every state of the block.
     */
    @Deprecated
    public VoxelShape getVisualShapeWithContext(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        return BlockProperties3.isOpaque(this) ? blockState.getOcclusionShape(blockGetter, blockPos) : VoxelShapes.emptyShape();
    }

    /**
     * Default interaction shape is empty.
     */
    @Deprecated
    public VoxelShape getInteractionShape(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        return VoxelShapes.emptyShape();
    }

    @Deprecated
    public int getLightBlock(CachedBlockState state, WalkPlanner blockGetter, BlockPos blockPos) {
        // If isSolidRender holds, the getter's range is returned. Otherwise the result is 0 when
        // isNotFullCube holds and 1 when it does not.
        if (state.isSolidRender(blockGetter, blockPos)) {
            return blockGetter.getRange();
        }
        return state.isNotFullCube(blockGetter, blockPos) ? 0 : 1;
    }

    /**
     * Default null: the block opens no menu.
     */
    @Nullable
    @Deprecated
    public ResourceProvider2 getMenuProvider(CachedBlockState state, Level level, BlockPos pos) {
        return null;
    }

    /**
     * Default true for every position; BlockStateBase.canRespawnIn forwards here.
     */
    @Deprecated
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        return true;
    }

    /**
     * View-blocking states get a fixed float built from lightDimKey and a constant; any other
     * state gets 1.0.
     */
    @Deprecated
    public float getShadeBrightness(CachedBlockState state, WalkPlanner blockGetter, BlockPos blockPos) {
        return state.isViewBlocking(blockGetter, blockPos) ? Float.intBitsToFloat((int)(lightDimKey ^ 0x4C775DC94381E317L)) : 1.0f;
    }

    /**
     * Default comparator reading is 0 everywhere.
     */
    @Deprecated
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /**
     * Default full cube. BlockStateBase.getOcclusionShape forwards here, so the default occlusion
     * shape and StateCache's face shapes are also cut from this cube.
     */
    @Deprecated
    public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        return VoxelShapes.fullCube();
    }

    /**
     * True when the state's collision shape is full. isViewBlocking calls this when uncached, and
     * StateCache.fullFlag stores the same test made at the origin.
     */
    @Deprecated
    public boolean useShapeForLightOcclusion(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        return Block2.isShapeFull(blockState.getCollisionShape(blockGetter, blockPos));
    }

    /**
     * Visual shape equals the collision shape by default, since both go through
     * getVisualShapeWithContext.
     */
    @Deprecated
    public VoxelShape getVisualShape(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        return this.getVisualShapeWithContext(blockState, blockGetter, blockPos, collisionContext);
    }

    /**
     * Random ticks end in tick, so a block that overrides only tick also reacts to random ticks.
     */
    @Deprecated
    public void randomTick(CachedBlockState blockState, ServerLevel level, BlockPos blockPos, Random random) {
        this.tick(blockState, level, blockPos, random);
    }

    /**
     * Default does nothing on a scheduled tick.
     */
    @Deprecated
    public void tick(CachedBlockState blockState, ServerLevel level, BlockPos blockPos, Random random) {
    }

    /**
     * Progress per call is destroy speed divided by hardness, then by 30 or 100. Hardness here is
     * the state's masked copy of the Properties2 friction field, the first argument of
     * setExplosionAndHardness, and is not clamped.
     */
    @Deprecated
    public float getDestroyProgress(CachedBlockState blockState, PlayerEntity player, WalkPlanner world, BlockPos blockPos) {
        float h = blockState.getHardness(world, blockPos);
        // Exact float equality against a value built from ambientKey; when it matches, progress is
        // 0 and no division happens.
        if (h == Float.intBitsToFloat((int)(ambientKey ^ 0x73250BD89E05F2F3L))) {
            return 0.0f;
        }
        // Example: destroy speed 6.0 on hardness 2.0 gives 6 / 2 / 30 = 0.1 when canBeSeenAsEnemy
        // holds, and 6 / 2 / 100 = 0.03 when it does not.
        int i = player.canBeSeenAsEnemy(blockState) ? 30 : 100;
        return player.getDestroySpeed(blockState) / h / i;
    }

    /**
     * Default spawns nothing after the block breaks.
     */
    @Deprecated
    public void spawnAfterBreak(CachedBlockState blockState, ServerLevel level, BlockPos blockPos, ItemStack stack) {
    }

    /**
     * Default does nothing when a player attacks the block.
     */
    @Deprecated
    public void attack(CachedBlockState blockState, Level level, BlockPos blockPos, PlayerEntity player) {
    }

    /**
     * Default weak signal is 0 on every side.
     */
    @Deprecated
    public int getSignal(CachedBlockState blockState, WalkPlanner world, BlockPos blockPos, Direction direction) {
        return 0;
    }

    /**
     * Default does nothing after an entity places the block.
     */
    @Deprecated
    public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
    }

    /**
     * Default strong signal is 0 on every side.
     */
    @Deprecated
    public int getDirectSignal(CachedBlockState blockState, WalkPlanner world, BlockPos blockPos, Direction direction) {
        return 0;
    }

    /**
     * Derived once from the block's registry key and then cached in the field: a key with
     * namespace "ns" and path "stone" yields "ns:blocks/stone". lootFromBlock calls this on
     * another block to share its table.
     */
    public final ResourceLocation getLootTable() {
        if (this.lootTable == null) {
            ResourceLocation resourceLocation = Registries.BLOCK.getKey(this.asBlock());
            this.lootTable = new ResourceLocation(resourceLocation.getNamespace(), "blocks/" + resourceLocation.getPath());
        }
        return this.lootTable;
    }

    /**
     * Default does nothing; BlockStateBase.spawnAfterBreakAt reaches this method.
     */
    @Deprecated
    public void onPlaceSimple(Level level, CachedBlockState state, BlockClipContext hit, Projectile projectile) {
    }

    /**
     * Compared with the held item in isPathfindableBy.
     */
    public abstract Item getItem();

    /**
     * Supplies the registry key in getLootTable and the default state in getItemModel.
     */
    protected abstract Block2 asBlock();

    /**
     * Applies the builder's current modelFunction to the default state on every call; nothing is
     * cached.
     */
    public MapColors getItemModel() {
        return this.properties.modelFunction.apply(this.asBlock().defaultBlockState());
    }

    /**
     * Reads the Properties2 friction field live, unmasked with the Properties2 key; setSpeedFactor
     * and the first argument of setExplosionAndHardness write it.
     */
    public float getSpeedRatio() {
        return Properties2.getFrictionOf(this.properties);
    }

    /**
     * Flag accessors XOR with the key again and test only bit 0, undoing the masking done by the
     * constructor.
     */
    public static boolean isOpaque(BlockProperties3 props) {
        return ((int)(props.opaqueFlag ^ xorKey) & 1) != 0;
    }

    /**
     * Float accessors XOR the raw bits with the low 32 bits of the key, so the exact stored bit
     * pattern comes back, including negative zero.
     */
    public static float getHardness(BlockProperties3 props) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(props.hardness) ^ xorKey));
    }

    /**
     * Reports the solidFlag value set by requiresCorrectTool.
     */
    public static boolean blocksLight(BlockProperties3 props) {
        return ((int)(props.blocksLightFlag ^ xorKey) & 1) != 0;
    }

    /**
     * Reports the explosionResistance value set by setLightLevel, or the constructor default.
     */
    public static float getFriction(BlockProperties3 props) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(props.friction) ^ xorKey));
    }

    /**
     * Reports the speedFactorValue set by setSpeedFactorStub, 1.0 by default.
     */
    public static float getSpeedFactor(BlockProperties3 props) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(props.speedFactor) ^ xorKey));
    }

    /**
     * Reports the jumpFactor value set by setFriction, 1.0 by default.
     */
    public static float getExplosionResistance(BlockProperties3 props) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(props.explosionResistance) ^ xorKey));
    }

    /**
     * Reports the flag set by ignitedByLava.
     */
    public static boolean hasDynamicShape(BlockProperties3 props) {
        return ((int)(props.dynamicShapeFlag ^ xorKey) & 1) != 0;
    }

    /**
     * Per-state view of a block. The constructor snapshots masked values and predicates from the
     * block's Properties2 for this state, and most methods forward to the block's overridable
     * defaults with getState() as the state argument. Methods backed by cache use it only after
     * ensureCache has built it.
     */
    public static abstract class BlockStateBase
    extends StateHolder<Block2, CachedBlockState> {
        /**
         * Masked result of lightBlockFunction for this state; getLightBlockValue returns it, and
         * the default spawn predicate requires it to be below 14.
         */
        private final int lightBlock;
        /**
         * Masked result of the block's isSignalSource for this state, returned by canOcclude.
         */
        private final int canOcclude;
        /**
         * Masked randomTicks flag set by forceSolid, returned by isTransparent.
         */
        private final int hasRedstone;
        private final Dimension3 material;
        /**
         * The modelFunction result for this state; getMapColor returns it for every position.
         */
        private final MapColors renderModel;
        /**
         * Masked copy of the Properties2 friction field; getHardness returns it and
         * getDestroyProgress divides by it.
         */
        private final float hardness;
        /**
         * Masked blocksLightFlag set by ignoreOcclusion, returned by isSuffocating.
         */
        private final int transparent;
        /**
         * Masked requiresTool flag, true by default and cleared by noCollission and noOcclusion.
         * isBlockingSpawn returns it, and it gates both the uncached isSolidRender and
         * StateCache.faceShapes.
         */
        private final int useShapeForOcclusion;
        /**
         * The five predicates are paired with Properties2 fields in the constructor, not by
         * matching names; each accessor below states which builder field it ends up testing.
         */
        private final StatePredicate suffocationPredicate;
        private final StatePredicate viewBlockingPredicate;
        private final StatePredicate postProcessPredicate;
        private final StatePredicate spawnPredicate;
        private final StatePredicate redstoneConductorPredicate;
        /**
         * Null until ensureCache runs, and stays null for dynamic-shape blocks; cache-backed
         * accessors test it on every call.
         */
        @Nullable
        protected StateCache cache;
        /**
         * Separate random key, so values masked here cannot be read with any other class's key.
         */
        private static final long cacheXorKey = ThreadLocalRandom.current().nextLong();
        /**
         * Keys are fixed once at class initialisation; getOffsetVector XORs each with one shared
         * constant to obtain the bit mask, the divisor and the scale it uses.
         */
        public static volatile long offsetMaskSeed = -7797471108962870655L;
        public static volatile long offsetDivisorSeed = -7797471110058632562L;
        public static volatile long offsetScaleSeed = -6041067254288377202L;
        public static volatile long offsetScaleKey = offsetScaleSeed ^ 0x7080b59500e6d0afL;
        public static volatile long offsetDivisorKey = offsetDivisorSeed ^ 0x7080b59500e6d0afL;
        public static volatile long offsetMaskKey = offsetMaskSeed ^ 0x7080b59500e6d0afL;

        /**
         * getState() and the block's isSignalSource run while this object is still being built, so
         * their overrides must not rely on subclass fields not yet assigned. Later builder calls
         * on the shared Properties2 never reach an existing state's snapshot.
         */
        protected BlockStateBase(Block2 block, ImmutableMap<StateProperty<?>, Comparable<?>> map, MapCodec<CachedBlockState> actualCodec) {
            super(block, map, actualCodec);
            Properties2 bp = block.properties;
            this.lightBlock = (int)(bp.lightBlockFunction.applyAsInt(this.getState()) ^ cacheXorKey);
            this.canOcclude = (int)((long)(block.isSignalSource(this.getState()) ? 1 : 0) ^ cacheXorKey);
            this.hasRedstone = (int)((long)(Properties2.hasRandomTicks(bp) ? 1 : 0) ^ cacheXorKey);
            this.material = bp.material;
            this.renderModel = bp.modelFunction.apply(this.getState());
            this.hardness = Float.intBitsToFloat((int)(Float.floatToRawIntBits(Properties2.getFrictionOf(bp)) ^ cacheXorKey));
            this.transparent = (int)((long)(Properties2.getBlocksLightOf(bp) ? 1 : 0) ^ cacheXorKey);
            this.useShapeForOcclusion = (int)((long)(Properties2.requiresToolOf(bp) ? 1 : 0) ^ cacheXorKey);
            this.suffocationPredicate = bp.suffocatingPredicate;
            this.viewBlockingPredicate = bp.postProcessPredicateField;
            this.postProcessPredicate = bp.redstoneConductorField;
            this.spawnPredicate = bp.spawnPredicateField;
            this.redstoneConductorPredicate = bp.viewBlockingField;
        }

        public void ensureCache() {
            // The cache is built only when the block's hasDynamicShape() is false. Otherwise every
            // cache-backed accessor below asks the block again on each call.
            if (!this.getBlock().hasDynamicShape()) {
                this.cache = new StateCache(this.getState());
            }
        }

        /**
         * The owning block stored by StateHolder.
         */
        public Block2 getBlock() {
            return this.owner;
        }

        public Dimension3 getMaterial() {
            return this.material;
        }

        /**
         * Reads allowSpawnPredicate live from the block's properties. The default needs a sturdy
         * upward face and a light block value below 14, so a state whose value is 15 rejects every
         * entity type.
         */
        public boolean canSpawn(WalkPlanner blockGetter, BlockPos blockPos, EntityType<?> entityType) {
            return this.getBlock().properties.allowSpawnPredicate.test(this.getState(), blockGetter, blockPos, entityType);
        }

        /**
         * Cached states answer from the origin-computed shadeFlag; uncached states ask the block
         * at this position.
         */
        public boolean isNotFullCube(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.cache != null ? StateCache.isNotFull(this.cache) : this.getBlock().isNotFullCube(this.getState(), blockGetter, blockPos);
        }

        /**
         * Cached states answer from the origin-computed light value; uncached states ask the block
         * at this position.
         */
        public int getLightBlock(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.cache != null ? StateCache.getLightValue(this.cache) : this.getBlock().getLightBlock(this.getState(), blockGetter, blockPos);
        }

        public VoxelShape getFaceShape(WalkPlanner blockGetter, BlockPos pos, Direction direction) {
            // faceShapes is null when isBlockingSpawn() was false at cache time. The face is then
            // cut from the live occlusion shape.
            return this.cache != null && this.cache.faceShapes != null ? this.cache.faceShapes[direction.ordinal()] : VoxelShapes.getFace(this.getOcclusionShapeAt(blockGetter, pos), direction);
        }

        /**
         * Never cached: it always asks the block, and the uncached getFaceShape cuts its faces
         * from this.
         */
        public VoxelShape getOcclusionShapeAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getBlock().getOcclusionShape(this.getState(), blockGetter, blockPos);
        }

        /**
         * True without checking any shape when there is no cache; otherwise it returns
         * outsideFlag, set when the collision shape reaches below 0 or above 1 on any axis.
         */
        public boolean hasLargeCollisionShape() {
            return this.cache == null || StateCache.isOutside(this.cache);
        }

        public boolean canOcclude() {
            return BlockStateBase.hasLightEmissionFlag(this);
        }

        public int getLightBlockValue() {
            return BlockStateBase.getLightBlockOf(this);
        }

        public boolean isTransparent() {
            return BlockStateBase.isCollidableOf(this);
        }

        /**
         * Position is not consulted; the state's snapshot model value is returned.
         */
        public MapColors getMapColor(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.renderModel;
        }

        public CachedBlockState rotate(Rotation rotation) {
            return this.getBlock().rotate(this.getState(), rotation);
        }

        public CachedBlockState mirror(Mirror mirror) {
            return this.getBlock().mirror(this.getState(), mirror);
        }

        public RenderMode getRenderShape() {
            return this.getBlock().getRenderShape(this.getState());
        }

        /**
         * Tests the predicate taken from viewBlockingField, false by default and replaced by
         * viewBlockingBy.
         */
        public boolean isRedstoneConductor(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.redstoneConductorPredicate.test(this.getState(), blockGetter, blockPos);
        }

        public float getShadeBrightnessAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getBlock().getShadeBrightness(this.getState(), blockGetter, blockPos);
        }

        /**
         * Tests the predicate taken from suffocatingPredicate; the default requires a
         * motion-blocking material and a view-blocking state.
         */
        public boolean canRedstoneConduct(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.suffocationPredicate.test(this.getState(), blockGetter, blockPos);
        }

        /**
         * Returns the block's hasAnalogOutputSignal answer, false by default.
         */
        public boolean hasCollisionShape() {
            return this.getBlock().hasAnalogOutputSignal(this.getState());
        }

        public int getSignal(WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
            return this.getBlock().getSignal(this.getState(), blockGetter, blockPos, direction);
        }

        public boolean hasEmission() {
            return this.getBlock().propagatesSkylightDown(this.getState());
        }

        public int getAnalogOutputSignal(Level level, BlockPos blockPos) {
            return this.getBlock().getAnalogOutputSignal(this.getState(), level, blockPos);
        }

        /**
         * Position is not consulted; the masked snapshot is returned.
         */
        public float getHardness(WalkPlanner blockGetter, BlockPos blockPos) {
            return BlockStateBase.getHardnessOf(this);
        }

        public float getDestroyProgress(PlayerEntity player, WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getBlock().getDestroyProgress(this.getState(), player, blockGetter, blockPos);
        }

        public int getDirectSignal(WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
            return this.getBlock().getDirectSignal(this.getState(), blockGetter, blockPos, direction);
        }

        /**
         * Returns the block's getMapColor answer, which by default is the material's push
         * reaction.
         */
        public PushReaction getPushReaction() {
            return this.getBlock().getMapColor(this.getState());
        }

        public boolean isSolidRender(WalkPlanner blockGetter, BlockPos blockPos) {
            // The cached flag was computed at the origin of an empty getter, so position is not
            // consulted here.
            if (this.cache != null) {
                return StateCache.isSolidRender(this.cache);
            }
            CachedBlockState blockState = this.getState();
            // Uncached, this requires the isBlockingSpawn flag and a full occlusion shape at this
            // position.
            return blockState.isBlockingSpawn() && Block2.isShapeFull(blockState.getOcclusionShapeAt(blockGetter, blockPos));
        }

        /**
         * The masked requiresTool snapshot.
         */
        public boolean isBlockingSpawn() {
            return BlockStateBase.isBlockingOf(this);
        }

        public boolean hidesAdjacentFace(CachedBlockState adjacentState, Direction direction) {
            return this.getBlock().hidesAdjacentFace(this.getState(), adjacentState, direction);
        }

        /**
         * An empty collision context is used when none is given.
         */
        public VoxelShape getOcclusionShape(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getOcclusionShape(blockGetter, blockPos, CollisionContext.empty());
        }

        /**
         * The occlusion shape is the block's getCollisionShapeWithContext result, a full cube by
         * default.
         */
        public VoxelShape getOcclusionShape(WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
            return this.getBlock().getCollisionShapeWithContext(this.getState(), blockGetter, blockPos, collisionContext);
        }

        public VoxelShape getCollisionShape(WalkPlanner blockGetter, BlockPos blockPos) {
            // Uncached, this falls through to the contextual form with an empty collision context.
            return this.cache != null ? this.cache.collisionShape : this.getCollisionShape(blockGetter, blockPos, CollisionContext.empty());
        }

        /**
         * Goes through getVisualShapeWithContext, so it is empty whenever the block's opaque flag
         * is clear.
         */
        public VoxelShape getCollisionShape(WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
            return this.getBlock().getVisualShapeWithContext(this.getState(), blockGetter, blockPos, collisionContext);
        }

        public VoxelShape getBlockSupportShape(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getBlock().getBlockSupportShape(this.getState(), blockGetter, blockPos);
        }

        public VoxelShape getVisualShape(WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
            return this.getBlock().getVisualShape(this.getState(), blockGetter, blockPos, collisionContext);
        }

        public VoxelShape getInteractionShapeAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.getBlock().getInteractionShape(this.getState(), blockGetter, blockPos);
        }

        /**
         * Checks the upward face.
         */
        public final boolean isSideSolid(WalkPlanner blockGetter, BlockPos blockPos, Entity2 entity) {
            return this.isSideSolid(blockGetter, blockPos, entity, Direction.UP);
        }

        /**
         * Builds the collision shape for the entity's context and tests whether its face in the
         * given direction is full.
         */
        public final boolean isSideSolid(WalkPlanner levelReader, BlockPos pos, Entity2 entity, Direction upDirection2) {
            return Block2.isFaceFull(this.getCollisionShape(levelReader, pos, CollisionContext.of(entity)), upDirection2);
        }

        // Random per-column offset derived from the x/z position hash.
        public Vec32 getOffsetVector(WalkPlanner blockGetter, BlockPos pos) {
            Block2 block = this.getBlock();
            OffsetType offsetType = block.getOffsetType();
            if (offsetType == OffsetType.NONE) {
                return Vec32.ZERO;
            }
            // The seed uses y = 0, so every block of the same type in one column gets the same
            // offset.
            long l = MathHelper.getSeed(pos.getX(), 0, pos.getZ());
            float i = block.getMaxHorizontalOffset();
            // The low bits of the seed are masked, divided by the derived divisor, shifted by the
            // derived scale and multiplied by that same scale, then clamped to plus or minus the
            // block's maximum horizontal offset.
            double e = MathHelper.clamp(((l & (offsetMaskKey ^ 0xE34964C3D3034A21L)) / Float.intBitsToFloat((int)(offsetDivisorKey ^ 0xE34964C3D3034A21L)) - Double.longBitsToDouble(offsetScaleKey ^ 0xE34964C3D3034A21L)) * Double.longBitsToDouble(offsetScaleKey ^ 0xE34964C3D3034A21L), -i, i);
            // Uses the bits from position 4 upward, subtracts 1.0 and scales by the maximum
            // vertical offset without clamping; for XZ the vertical component is 0.
            double f = offsetType == OffsetType.XYZ ? ((l >> 4 & (offsetMaskKey ^ 0xE34964C3D3034A21L)) / Float.intBitsToFloat((int)(offsetDivisorKey ^ 0xE34964C3D3034A21L)) - 1.0) * block.getMaxVerticalOffset() : 0.0;
            // Same formula as the x component, taken from bits 8 upward so x and z vary
            // independently.
            double g = MathHelper.clamp(((l >> 8 & (offsetMaskKey ^ 0xE34964C3D3034A21L)) / Float.intBitsToFloat((int)(offsetDivisorKey ^ 0xE34964C3D3034A21L)) - Double.longBitsToDouble(offsetScaleKey ^ 0xE34964C3D3034A21L)) * Double.longBitsToDouble(offsetScaleKey ^ 0xE34964C3D3034A21L), -i, i);
            return new Vec32(e, f, g);
        }

        public boolean triggerEvent(Level level, BlockPos blockPos, int i, int j) {
            return this.getBlock().triggerEvent(this.getState(), level, blockPos, i, j);
        }

        public void onRemove(Level level, BlockPos blockPos, Block2 block, BlockPos neighborPos, boolean moving) {
            this.getBlock().onRemove(this.getState(), level, blockPos, block, neighborPos, moving);
        }

        /**
         * Uses 512 as the default for the second int, which notifyUpdateFlags receives unchanged.
         */
        public final void updateNeighbors(WorldAccess levelAccessor, BlockPos blockPos, int i) {
            this.updateNeighbors(levelAccessor, blockPos, i, 512);
        }

        public final void updateNeighbors(WorldAccess levelAccessor, BlockPos blockPos, int i, int j) {
            this.getBlock();
            // One mutable position is reused; each iteration moves it, so callees receive an
            // object that changes on the next step.
            BlockPos.MutablePos mutableBlockPos = new BlockPos.MutablePos();
            for (Direction direction : DIRECTIONS) {
                mutableBlockPos.setWithOffset(blockPos, direction);
                CachedBlockState blockState = levelAccessor.getBlockState(mutableBlockPos);
                // The neighbour is reshaped toward this block through the opposite direction; its
                // old and new states, the flags and the second int then go to notifyUpdateFlags.
                Block2.notifyUpdateFlags(blockState, blockState.updateShapeAt(direction.getOpposite(), this.getState(), levelAccessor, mutableBlockPos, blockPos), levelAccessor, mutableBlockPos, i, j);
            }
        }

        /**
         * Uses 512 as the default for the second int, as updateNeighbors does.
         */
        public final void updateNeighborsAt(WorldAccess levelAccessor, BlockPos blockPos, int i) {
            this.updateNeighborsAt(levelAccessor, blockPos, i, 512);
        }

        /**
         * Forwards to the block's onTrigger, which does nothing by default.
         */
        public void updateNeighborsAt(WorldAccess levelAccessor, BlockPos blockPos, int i, int j) {
            this.getBlock().onTrigger(this.getState(), levelAccessor, blockPos, i, j);
        }

        public void onPlace(Level level, BlockPos blockPos, CachedBlockState blockState2, boolean moved) {
            this.getBlock().onPlace(this.getState(), level, blockPos, blockState2, moved);
        }

        public void neighborChanged(Level level, BlockPos blockPos, CachedBlockState blockState, boolean moving) {
            this.getBlock().neighborChanged(this.getState(), level, blockPos, blockState, moving);
        }

        public void tick(ServerLevel serverLevel, BlockPos blockPos, Random random) {
            this.getBlock().tick(this.getState(), serverLevel, blockPos, random);
        }

        /**
         * With the default randomTick this ends in the block's tick.
         */
        public void randomTick(ServerLevel serverLevel, BlockPos blockPos, Random random) {
            this.getBlock().randomTick(this.getState(), serverLevel, blockPos, random);
        }

        public void setPlacedBy(Level level, BlockPos blockPos, Entity2 livingEntity) {
            this.getBlock().setPlacedBy(this.getState(), level, blockPos, livingEntity);
        }

        public void spawnAfterBreak(ServerLevel serverLevel, BlockPos blockPos, ItemStack stack) {
            this.getBlock().spawnAfterBreak(this.getState(), serverLevel, blockPos, stack);
        }

        /** An entity is inside this block (its block's entityInside decides what happens). */
        public void entityInside(Level level, BlockPos blockPos, Entity2 entity) {
            this.getBlock().entityInside(this.getState(), level, blockPos, entity);
        }

        /**
         * The block rolls its loot table against this state.
         */
        public List<ItemStack> getDropsFor(LootContext.Builder builder) {
            return this.getBlock().getDrops(this.getState(), builder);
        }

        /**
         * The position is taken from the hit result.
         */
        public InteractionResult use(Level level, PlayerEntity player, Hand hand, BlockClipContext rayTraceResult) {
            return this.getBlock().useWithoutItem(this.getState(), level, rayTraceResult.getBlockPos(), player, hand, rayTraceResult);
        }

        public void attack(Level level, BlockPos blockPos, PlayerEntity player) {
            this.getBlock().attack(this.getState(), level, blockPos, player);
        }

        /**
         * Tests the predicate taken from postProcessPredicateField; the default needs a
         * solid-blocking material of the builder, read when tested, and a view-blocking state.
         */
        public boolean hasOcclusionAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.viewBlockingPredicate.test(this.getState(), blockGetter, blockPos);
        }

        /**
         * Tests the predicate taken from redstoneConductorField, which starts as the same lambda
         * as postProcessPredicateField until redstoneConductorBy replaces it.
         */
        public boolean postProcessAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.postProcessPredicate.test(this.getState(), blockGetter, blockPos);
        }

        public CachedBlockState updateShapeAt(Direction direction, CachedBlockState blockState2, WorldAccess levelAccessor, BlockPos blockPos, BlockPos blockPos2) {
            return this.getBlock().updateShape(this.getState(), direction, blockState2, levelAccessor, blockPos, blockPos2);
        }

        public boolean isPathfindable(WalkPlanner blockGetter, BlockPos blockPos, EnvironmentType pathComputationType) {
            return this.getBlock().isPathfindable(this.getState(), blockGetter, blockPos, pathComputationType);
        }

        public boolean isPathfindableByAt(OrientedEntity context) {
            return this.getBlock().isPathfindableBy(this.getState(), context);
        }

        public boolean canBeReplacedAt(NatureFeature fluid) {
            return this.getBlock().canBeReplaced(this.getState(), fluid);
        }

        public boolean canRespawnIn(WorldReader levelReader, BlockPos blockPos) {
            return this.getBlock().canSurvive(this.getState(), levelReader, blockPos);
        }

        /**
         * Tests the predicate taken from spawnPredicateField, false by default and replaced by
         * spawnBy.
         */
        public boolean isSuffocatingAt(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.spawnPredicate.test(this.getState(), blockGetter, blockPos);
        }

        @Nullable
        public ResourceProvider2 getMenuProviderAt(Level level, BlockPos pos) {
            return this.getBlock().getMenuProvider(this.getState(), level, pos);
        }

        public boolean matchesState(Tag3<Block2> tag) {
            return tag.contains(this.getBlock());
        }

        /**
         * The predicate runs only when the tag already contains the block.
         */
        public boolean matchesState(Tag3<Block2> tag, Predicate<BlockStateBase> predicate) {
            return this.matchesState(tag) && predicate.test(this);
        }

        /**
         * Any block implementing EntityBlock counts; the default neighborChanged uses this to
         * decide on removing the block entity.
         */
        public boolean isBlockEntityProvider() {
            return this.getBlock() instanceof EntityBlock;
        }

        /**
         * Non-EntityBlock blocks always yield null; others build the consumer from this state and
         * the level.
         */
        @Nullable
        public <T extends BlockEntityBase> BlockEntityConsumer<T> getBlockEntityConsumer(Level level, BlockEntityType<T> blockEntityType) {
            return this.getBlock() instanceof EntityBlock ? ((EntityBlock)this.getBlock()).getBlockEntityConsumer(level, this.getState(), blockEntityType) : null;
        }

        /**
         * Identity comparison with the owning block.
         */
        public boolean isBlock(Block2 block) {
            return this.getBlock() == block;
        }

        /**
         * Returns the block's getShape answer, the empty fluid by default.
         */
        public FluidState getFluidState() {
            return this.getBlock().getShape(this.getState());
        }

        /**
         * Returns the block's isPropagatesSkylight answer for this state.
         */
        public boolean isCollisionCachedAt() {
            return this.getBlock().isPropagatesSkylight(this.getState());
        }

        public long getSeedAt(BlockPos blockPos) {
            return this.getBlock().getSeed(this.getState(), blockPos);
        }

        public MaterialPreset getSoundType() {
            return this.getBlock().getSoundType(this.getState());
        }

        /**
         * Passes the caller's state, not this one, to the block's onPlaceSimple.
         */
        public void spawnAfterBreakAt(Level level, CachedBlockState blockState, BlockClipContext hit, Projectile projectile) {
            this.getBlock().onPlaceSimple(level, blockState, hit, projectile);
        }

        /**
         * Checks against FULL support.
         */
        public boolean isFaceSturdyAt(WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
            return this.isFaceSturdy(blockGetter, blockPos, direction, SupportType.FULL);
        }

        /** Same as isFaceSturdyAt (full support): the name most callers use. */
        public boolean isFaceSturdy(WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
            return this.isFaceSturdyAt(blockGetter, blockPos, direction);
        }

        /**
         * Cached answers come from the table filled at the origin; uncached ones ask the support
         * type at this position.
         */
        public boolean isFaceSturdy(WalkPlanner blockGetter, BlockPos blockPos, Direction direction, SupportType supportType) {
            return this.cache != null ? this.cache.check(direction, supportType) : supportType.check(this.getState(), blockGetter, blockPos, direction);
        }

        /**
         * Both paths test for a full collision shape: the cache stores it as fullFlag, the block
         * recomputes it through useShapeForLightOcclusion.
         */
        public boolean isViewBlocking(WalkPlanner blockGetter, BlockPos blockPos) {
            return this.cache != null ? StateCache.isFull(this.cache) : this.getBlock().useShapeForLightOcclusion(this.getState(), blockGetter, blockPos);
        }

        /**
         * Called from the constructor, so an implementation must work before subclass fields are
         * set.
         */
        protected abstract CachedBlockState getState();

        /**
         * The masked blocksLightFlag snapshot set by ignoreOcclusion.
         */
        public boolean isSuffocating() {
            return BlockStateBase.isRandomlyTickingOf(this);
        }

        /**
         * Unmasks the light block value; all 32 bits are kept, not just bit 0.
         */
        public static int getLightBlockOf(BlockStateBase props) {
            return (int)(props.lightBlock ^ cacheXorKey);
        }

        /**
         * The static flag accessors below XOR with cacheXorKey and test bit 0.
         */
        public static boolean hasLightEmissionFlag(BlockStateBase props) {
            return ((int)(props.canOcclude ^ cacheXorKey) & 1) != 0;
        }

        public static boolean isCollidableOf(BlockStateBase props) {
            return ((int)(props.hasRedstone ^ cacheXorKey) & 1) != 0;
        }

        public static float getHardnessOf(BlockStateBase props) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(props.hardness) ^ cacheXorKey));
        }

        public static boolean isRandomlyTickingOf(BlockStateBase props) {
            return ((int)(props.transparent ^ cacheXorKey) & 1) != 0;
        }

        public static boolean isBlockingOf(BlockStateBase props) {
            return ((int)(props.useShapeForOcclusion ^ cacheXorKey) & 1) != 0;
        }

        /**
         * Position-independent answers for one state, computed against an empty getter at the
         * origin. It is only built for blocks without a dynamic shape, and it refuses an offset
         * block with a non-empty collision shape, because an offset would move that shape per
         * position.
         */
        static final class StateCache {
            /**
             * Every direction; its length sizes faceShapes and the support table.
             */
            private static final Direction[] directions = Direction.values();
            /**
             * Row stride of the support table.
             */
            private static final int supportCount = SupportType.values().length;
            protected final int solidRenderFlag;
            public final int lightValue;
            public final int shadeFlag;
            @Nullable
            public final VoxelShape[] faceShapes;
            protected final VoxelShape collisionShape;
            protected final int outsideFlag;
            /**
             * Flat table of SupportType checks with one row per direction.
             */
            private final boolean[] supportCache;
            protected final int fullFlag;
            /**
             * Own random key for the flags and light value below.
             */
            private static final long stateKey = ThreadLocalRandom.current().nextLong();

            public StateCache(CachedBlockState state) {
                Block2 block = state.getBlock();
                // Each query here runs against EmptyBlockAccess at BlockPos.ZERO, so neighbours
                // cannot influence any cached value.
                this.solidRenderFlag = (int)((long)(state.isSolidRender(EmptyBlockAccess.INSTANCE, BlockPos.ZERO) ? 1 : 0) ^ stateKey);
                this.shadeFlag = (int)((long)(block.isNotFullCube(state, EmptyBlockAccess.INSTANCE, BlockPos.ZERO) ? 1 : 0) ^ stateKey);
                this.lightValue = (int)(block.getLightBlock(state, EmptyBlockAccess.INSTANCE, BlockPos.ZERO) ^ stateKey);
                // faceShapes exist only for states whose requiresTool snapshot is set.
                if (!state.isBlockingSpawn()) {
                    this.faceShapes = null;
                } else {
                    this.faceShapes = new VoxelShape[directions.length];
                    VoxelShape voxelShape = block.getOcclusionShape(state, EmptyBlockAccess.INSTANCE, BlockPos.ZERO);
                    for (Direction direction : directions) {
                        this.faceShapes[direction.ordinal()] = VoxelShapes.getFace(voxelShape, direction);
                    }
                }
                // An empty collision context is used, so any entity-dependent shape is not
                // reflected here.
                this.collisionShape = block.getVisualShapeWithContext(state, EmptyBlockAccess.INSTANCE, BlockPos.ZERO, CollisionContext.empty());
                // Caching proceeds when the shape is empty or the block has no offset; otherwise
                // the constructor throws below.
                if (this.collisionShape.isEmpty() || block.getOffsetType() == OffsetType.NONE) {
                    // Example: a shape spanning 0 to 1.5 on y has max 1.5 > 1, so the flag is set
                    // and hasLargeCollisionShape returns true.
                    this.outsideFlag = (int)((long)(Arrays.stream(Direction.Axis.values()).anyMatch(axis -> this.collisionShape.getMin(axis) < 0.0 || this.collisionShape.getMax(axis) > 1.0) ? 1 : 0) ^ stateKey);
                    this.supportCache = new boolean[directions.length * supportCount];
                    for (Direction direction2 : directions) {
                        for (SupportType supportType : SupportType.values()) {
                            this.supportCache[StateCache.index(direction2, supportType)] = supportType.check(state, EmptyBlockAccess.INSTANCE, BlockPos.ZERO, direction2);
                        }
                    }
                    // Stored for isViewBlocking; uncached states compute the same full-shape test
                    // per position.
                    this.fullFlag = (int)((long)(Block2.isShapeFull(state.getCollisionShape(EmptyBlockAccess.INSTANCE, BlockPos.ZERO)) ? 1 : 0) ^ stateKey);
                    return;
                }
                // The message names the block by its registry key.
                throw new IllegalStateException(String.format("%s has a collision shape and an offset type, but is not marked as dynamicShape in its properties.", Registries.BLOCK.getKey(block)));
            }

            public boolean check(Direction dir, SupportType supportType) {
                return this.supportCache[StateCache.index(dir, supportType)];
            }

            /**
             * Row-major index: with three support types, direction ordinal 2 and type ordinal 1
             * map to 2 * 3 + 1 = 7.
             */
            private static int index(Direction dir, SupportType supportType) {
                return dir.ordinal() * supportCount + supportType.ordinal();
            }

            public static boolean isSolidRender(StateCache props) {
                return ((int)(props.solidRenderFlag ^ stateKey) & 1) != 0;
            }

            public static boolean isNotFull(StateCache props) {
                return ((int)(props.shadeFlag ^ stateKey) & 1) != 0;
            }

            /**
             * Unmasks all 32 bits of the stored light value.
             */
            public static int getLightValue(StateCache props) {
                return (int)(props.lightValue ^ stateKey);
            }

            /**
             * Flag accessors share one pattern: XOR with stateKey and test bit 0.
             */
            public static boolean isOutside(StateCache props) {
                return ((int)(props.outsideFlag ^ stateKey) & 1) != 0;
            }

            public static boolean isFull(StateCache props) {
                return ((int)(props.fullFlag ^ stateKey) & 1) != 0;
            }

            /** No block tags are cached per state: both tag flags read false. */
            public static boolean isInFirstTag(StateCache props) { return false; }

            public static boolean isInSecondTag(StateCache props) { return false; }
        }
    }

    /**
     * Mutable block settings built by chained calls. Masked fields must be written through the
     * static setters, whose names do not match the fields they write; the BlockProperties3
     * constructor javadoc maps each field to the setter that fills it.
     */
    public static class Properties2 {
        public Dimension3 material;
        public Function<CachedBlockState, MapColors> modelFunction;
        /**
         * Masked flag written by setSolid and read by hasLightFlag; it becomes the block's opaque
         * flag.
         */
        public int lightLevel;
        public MaterialPreset soundType;
        public ToIntFunction<CachedBlockState> lightBlockFunction;
        /**
         * Masked float written by setExplosionOf, which setJumpFactor feeds with a value clamped
         * to zero or more.
         */
        public float hardness;
        /**
         * Masked float written by setSpeedOf; getSpeedRatio and each state's hardness snapshot
         * read it.
         */
        public float friction;
        public int blocksLightFlag;
        public int solidFlag;
        /**
         * Masked float written by setFrictionOf, which setLightLevel calls.
         */
        public float explosionResistance;
        public float speedFactorValue;
        public float jumpFactor;
        public ResourceLocation lootTable;
        public int requiresTool;
        public int randomTicks;
        public ContextPredicate<EntityType<?>> allowSpawnPredicate;
        public StatePredicate suffocatingPredicate;
        public StatePredicate postProcessPredicateField;
        public StatePredicate redstoneConductorField;
        public StatePredicate spawnPredicateField;
        public StatePredicate viewBlockingField;
        public int ignoreOcclusionFlag;
        /**
         * Random key for every masked field of this class.
         */
        private static final long seedKeyValue = ThreadLocalRandom.current().nextLong();
        /**
         * Read once at class initialisation to form resistanceKey; the constructor builds its
         * default explosionResistance value from that key.
         */
        public static volatile long resistanceSeed = -1923700518637142878L;
        public static volatile long resistanceKey = resistanceSeed ^ 0xA74ECBCC61497085L;

        /**
         * A single color becomes a function returning it for every state.
         */
        private Properties2(Dimension3 material, MapColors color) {
            this(material, state -> color);
        }

        /**
         * A plain 0 would unmask to the key's own bits, so every masked field is first set to the
         * masked form of zero, then the defaults below are applied through the setters.
         */
        private Properties2(Dimension3 material, Function<CachedBlockState, MapColors> mapColor) {
            this.ignoreOcclusionFlag = (int)(0 ^ seedKeyValue);
            this.requiresTool = (int)(0 ^ seedKeyValue);
            this.blocksLightFlag = (int)(0 ^ seedKeyValue);
            this.jumpFactor = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ seedKeyValue));
            this.speedFactorValue = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ seedKeyValue));
            this.explosionResistance = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ seedKeyValue));
            this.solidFlag = (int)(0 ^ seedKeyValue);
            this.randomTicks = (int)(0 ^ seedKeyValue);
            this.friction = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ seedKeyValue));
            this.hardness = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0f) ^ seedKeyValue));
            this.lightLevel = (int)(0 ^ seedKeyValue);
            Properties2.setSolid(this, true);
            this.soundType = MaterialPreset.PRESET_05;
            this.lightBlockFunction = state -> 0;
            // Default value of the explosionResistance field, built from resistanceKey and a
            // constant.
            Properties2.setFrictionOf(this, Float.intBitsToFloat((int)(resistanceKey ^ 0x42036F5E523515BDL)));
            Properties2.setJumpOf(this, 1.0f);
            Properties2.setJumpFactorOf(this, 1.0f);
            Properties2.setRequiresTool(this, true);
            // Example: a state with a sturdy top face and a light block value of 13 allows
            // spawning; with 14 it does not.
            this.allowSpawnPredicate = (state, level, pos, entityType) -> state.isFaceSturdyAt(level, pos, Direction.UP) && state.getLightBlockValue() < 14;
            this.suffocatingPredicate = (state, level, pos) -> state.getMaterial().blocksMotion() && state.isViewBlocking(level, pos);
            // Reads this.material when tested rather than when created, so it sees the assignment
            // below and any later reassignment, such as the one in copy.
            this.postProcessPredicateField = (state, level, pos) -> this.material.isSolidBlocking() && state.isViewBlocking(level, pos);
            // Starts as the same lambda object; later setters replace either field independently.
            this.redstoneConductorField = this.postProcessPredicateField;
            this.spawnPredicateField = (state, level, pos) -> false;
            this.viewBlockingField = (state, level, pos) -> false;
            this.material = material;
            this.modelFunction = mapColor;
        }

        /**
         * Uses the material's own color for every state.
         */
        public static Properties2 of(Dimension3 material) {
            return Properties2.of(material, material.getColor());
        }

        public static Properties2 of(Dimension3 material, DyeColor color) {
            return Properties2.of(material, color.getColor());
        }

        public static Properties2 of(Dimension3 materialIn, MapColors color) {
            return new Properties2(materialIn, color);
        }

        public static Properties2 of(Dimension3 materialIn, Function<CachedBlockState, MapColors> colorFunctionIn) {
            return new Properties2(materialIn, colorFunctionIn);
        }

        /**
         * Copies each masked field through its matching get/set pair from the source's
         * Properties2, plus the light function, model function and sound type. jumpFactor,
         * lootTable and the predicate fields are not copied and keep this constructor's defaults.
         */
        public static Properties2 copy(BlockProperties3 blockBase) {
            Properties2 properties = new Properties2(blockBase.material, blockBase.properties.modelFunction);
            // Overwrites the material passed to the constructor with the one held by the source's
            // Properties2.
            properties.material = blockBase.properties.material;
            Properties2.setSpeedOf(properties, Properties2.getFrictionOf(blockBase.properties));
            Properties2.setFrictionOf(properties, Properties2.getHardnessOf(blockBase.properties));
            Properties2.setSolid(properties, Properties2.hasLightFlag(blockBase.properties));
            Properties2.setRequiresToolOf(properties, Properties2.getSolidOf(blockBase.properties));
            properties.lightBlockFunction = blockBase.properties.lightBlockFunction;
            properties.modelFunction = blockBase.properties.modelFunction;
            properties.soundType = blockBase.properties.soundType;
            Properties2.setExplosionOf(properties, Properties2.getLootTableOf(blockBase.properties));
            Properties2.setJumpOf(properties, Properties2.getSpeedFactorOf(blockBase.properties));
            Properties2.setRequiresTool(properties, Properties2.requiresToolOf(blockBase.properties));
            Properties2.setRandomTicks(properties, Properties2.hasRandomTicks(blockBase.properties));
            Properties2.setNoOcclusion(properties, Properties2.isNoOcclusion(blockBase.properties));
            Properties2.setBlocksLightOf(properties, Properties2.getBlocksLightOf(blockBase.properties));
            return properties;
        }

        /**
         * Clears the opaque flag, which empties the collision shape, and requiresTool, which turns
         * off isBlockingSpawn, cached face shapes and solid rendering.
         */
        public Properties2 noCollission() {
            Properties2.setSolid(this, false);
            Properties2.setRequiresTool(this, false);
            return this;
        }

        /**
         * Clears only requiresTool; the collision shape is kept.
         */
        public Properties2 noOcclusion() {
            Properties2.setRequiresTool(this, false);
            return this;
        }

        /**
         * Writes the explosionResistance field, which becomes the block's friction.
         */
        public Properties2 setLightLevel(float level) {
            Properties2.setFrictionOf(this, level);
            return this;
        }

        /**
         * Writes speedFactorValue, which becomes the block's speedFactor.
         */
        public Properties2 setSpeedFactorStub(float factor) {
            Properties2.setJumpOf(this, factor);
            return this;
        }

        /**
         * Writes jumpFactor, which becomes the block's explosionResistance.
         */
        public Properties2 setFriction(float friction) {
            Properties2.setJumpFactorOf(this, friction);
            return this;
        }

        public Properties2 soundTypeOf(MaterialPreset soundTypeIn) {
            this.soundType = soundTypeIn;
            return this;
        }

        /**
         * Each state applies this once, at its construction.
         */
        public Properties2 lightBlockFunctionOf(ToIntFunction<CachedBlockState> lightValue) {
            this.lightBlockFunction = lightValue;
            return this;
        }

        /**
         * The first value goes to the friction field, read by getSpeedRatio and each state's
         * hardness; the second goes to the hardness field, clamped to zero or more. Example: (-1,
         * -1) stores -1 and 0.
         */
        public Properties2 setExplosionAndHardness(float explosionValue, float hardnessValue) {
            return this.setSpeedFactor(explosionValue).setJumpFactor(hardnessValue);
        }

        /**
         * Sets both fields to 0.
         */
        public Properties2 zeroHardness() {
            return this.setHardness(0.0f);
        }

        /**
         * Passes one value to both fields, so setHardness(-1) leaves -1 in the friction field and
         * 0 in the hardness field.
         */
        public Properties2 setHardness(float hardness) {
            return this.setExplosionAndHardness(hardness, hardness);
        }

        /**
         * Writes solidFlag, which becomes the block's blocksLightFlag.
         */
        public Properties2 requiresCorrectTool() {
            Properties2.setRequiresToolOf(this, true);
            return this;
        }

        /**
         * Writes ignoreOcclusionFlag, which becomes the block's dynamicShapeFlag.
         */
        public Properties2 ignitedByLava() {
            Properties2.setNoOcclusion(this, true);
            return this;
        }

        /**
         * Stores the exact object that getDrops compares by identity, so drops become empty.
         */
        public Properties2 noLootTable() {
            this.lootTable = LootTables.EMPTY;
            return this;
        }

        /**
         * May derive and cache the other block's table on first use.
         */
        public Properties2 lootFromBlock(Block2 fromBlock) {
            this.lootTable = fromBlock.getLootTable();
            return this;
        }

        /**
         * Writes randomTicks, which states expose through isTransparent.
         */
        public Properties2 forceSolid() {
            Properties2.setRandomTicks(this, true);
            return this;
        }

        /**
         * Read live by canSpawn on every call, not snapshotted per state.
         */
        public Properties2 allowSpawnBy(ContextPredicate<EntityType<?>> allowSpawn) {
            this.allowSpawnPredicate = allowSpawn;
            return this;
        }

        /**
         * States snapshot this at construction and test it in canRedstoneConduct.
         */
        public Properties2 suffocatingBy(StatePredicate isSuffocating) {
            this.suffocatingPredicate = isSuffocating;
            return this;
        }

        /**
         * States snapshot this at construction and test it in hasOcclusionAt.
         */
        public Properties2 postProcessBy(StatePredicate predicate) {
            this.postProcessPredicateField = predicate;
            return this;
        }

        /**
         * States snapshot this at construction and test it in postProcessAt.
         */
        public Properties2 redstoneConductorBy(StatePredicate predicate) {
            this.redstoneConductorField = predicate;
            return this;
        }

        /**
         * States snapshot this at construction and test it in isSuffocatingAt.
         */
        public Properties2 spawnBy(StatePredicate predicate) {
            this.spawnPredicateField = predicate;
            return this;
        }

        /**
         * States snapshot this at construction and test it in isRedstoneConductor.
         */
        public Properties2 viewBlockingBy(StatePredicate isViewBlocking) {
            this.viewBlockingField = isViewBlocking;
            return this;
        }

        /**
         * Writes blocksLightFlag, which states expose through isSuffocating.
         */
        public Properties2 ignoreOcclusion() {
            Properties2.setBlocksLightOf(this, true);
            return this;
        }

        /**
         * Replaces the model function with one returning this value for every state.
         */
        public Properties2 modelOf(MapColors blockRenderType) {
            this.modelFunction = state -> blockRenderType;
            return this;
        }

        /**
         * Writes the friction field that getSpeedRatio and state hardness read.
         */
        public Properties2 setSpeedFactor(float speedFactor) {
            Properties2.setSpeedOf(this, speedFactor);
            return this;
        }

        /**
         * Negative input is clamped: -5 stores 0, 2.5 stores 2.5.
         */
        public Properties2 setJumpFactor(float jumpFactor) {
            Properties2.setExplosionOf(this, Math.max(0.0f, jumpFactor));
            return this;
        }

        /**
         * Each get/set pair below shares one field; a getter unmasks with seedKeyValue and, for a
         * flag, tests bit 0.
         */
        public static boolean hasLightFlag(Properties2 properties) {
            return ((int)(properties.lightLevel ^ seedKeyValue) & 1) != 0;
        }

        public static void setSolid(Properties2 properties, boolean value) {
            properties.lightLevel = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }

        /**
         * Reads the explosionResistance field written by setFrictionOf.
         */
        public static float getHardnessOf(Properties2 properties) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(properties.explosionResistance) ^ seedKeyValue));
        }

        public static void setFrictionOf(Properties2 properties, float hardness) {
            properties.explosionResistance = Float.intBitsToFloat((int)(Float.floatToRawIntBits(hardness) ^ seedKeyValue));
        }

        /**
         * Reads the friction field written by setSpeedOf.
         */
        public static float getFrictionOf(Properties2 properties) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(properties.friction) ^ seedKeyValue));
        }

        public static void setSpeedOf(Properties2 properties, float speed) {
            properties.friction = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speed) ^ seedKeyValue));
        }

        public static boolean getBlocksLightOf(Properties2 properties) {
            return ((int)(properties.blocksLightFlag ^ seedKeyValue) & 1) != 0;
        }

        public static void setBlocksLightOf(Properties2 properties, boolean value) {
            properties.blocksLightFlag = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }

        /**
         * Reads solidFlag, written by setRequiresToolOf.
         */
        public static boolean getSolidOf(Properties2 properties) {
            return ((int)(properties.solidFlag ^ seedKeyValue) & 1) != 0;
        }

        public static void setRequiresToolOf(Properties2 properties, boolean value) {
            properties.solidFlag = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }

        /**
         * Reads the hardness field written by setExplosionOf.
         */
        public static float getLootTableOf(Properties2 properties) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(properties.hardness) ^ seedKeyValue));
        }

        public static void setExplosionOf(Properties2 properties, float explosion) {
            properties.hardness = Float.intBitsToFloat((int)(Float.floatToRawIntBits(explosion) ^ seedKeyValue));
        }

        /**
         * Reads speedFactorValue, written by setJumpOf.
         */
        public static float getSpeedFactorOf(Properties2 properties) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(properties.speedFactorValue) ^ seedKeyValue));
        }

        public static void setJumpOf(Properties2 properties, float speedFactor) {
            properties.speedFactorValue = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speedFactor) ^ seedKeyValue));
        }

        /**
         * Reads jumpFactor, written by setJumpFactorOf.
         */
        public static float getJumpOf(Properties2 properties) {
            return Float.intBitsToFloat((int)(Float.floatToRawIntBits(properties.jumpFactor) ^ seedKeyValue));
        }

        public static void setJumpFactorOf(Properties2 properties, float deltaV) {
            properties.jumpFactor = Float.intBitsToFloat((int)(Float.floatToRawIntBits(deltaV) ^ seedKeyValue));
        }

        public static boolean hasRandomTicks(Properties2 properties) {
            return ((int)(properties.randomTicks ^ seedKeyValue) & 1) != 0;
        }

        public static void setRandomTicks(Properties2 properties, boolean value) {
            properties.randomTicks = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }

        public static boolean isNoOcclusion(Properties2 properties) {
            return ((int)(properties.ignoreOcclusionFlag ^ seedKeyValue) & 1) != 0;
        }

        public static void setNoOcclusion(Properties2 properties, boolean value) {
            properties.ignoreOcclusionFlag = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }

        /**
         * Reads requiresTool, written by setRequiresTool.
         */
        public static boolean requiresToolOf(Properties2 properties) {
            return ((int)(properties.requiresTool ^ seedKeyValue) & 1) != 0;
        }

        public static void setRequiresTool(Properties2 properties, boolean value) {
            properties.requiresTool = (int)((long)(value ? 1 : 0) ^ seedKeyValue);
        }
    }

    /**
     * NONE gives no offset, XZ offsets horizontally only, and XYZ also adds the vertical component
     * in getOffsetVector.
     */
    public static enum OffsetType {
        NONE,
        XZ,
        XYZ;

    }

    /**
     * Predicate with one extra context value, which the spawn check fills with an entity type.
     */
    public static interface ContextPredicate<A> {
        public boolean test(CachedBlockState state, WalkPlanner level, BlockPos pos, A context);
    }

    /**
     * Predicate over a state at a position, used for every snapshotted state predicate.
     */
    public static interface StatePredicate {
        public boolean test(CachedBlockState state, WalkPlanner level, BlockPos pos);
    }
}
