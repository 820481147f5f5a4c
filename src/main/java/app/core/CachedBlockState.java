package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class CachedBlockState extends BlockProperties3.BlockStateBase implements MarkerTag {
    public static final Codec<CachedBlockState> CODEC = createCodec(Registries.BLOCK.byNameCodec(), (Function<Block2, CachedBlockState>) Block2::defaultBlockState).stable();
    private int lightCache;
    private int metadataCache;
    private ResourceLocation info;
    private int idCache;
    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);
    /**
     * Key chosen once per run. Cache fields hold value XOR key, so raw field contents differ
     * between runs; read and write them only through the static accessors.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    {
        idCache = (int) (0 ^ XOR_KEY);
    }


    public int getLightValue() {

        if (getLightCache(this) < 0) {
            // Caches the block's registry id.
            setLightCache(this, Registries.BLOCK.getId(getBlock()));
        }

        return getLightCache(this);
    }


    public int getMetadata() {

        if (getMetadataCache(this) < 0) {
            setMetadataCache(this, MetadataLookup.lookup(this));

            // A failed lookup is logged once and replaced by 0, so later calls return 0 without
            // warning again.
            if (getMetadataCache(this) < 0) {
                Feature2.warn("Metadata not found, block: " + getInfo());
                setMetadataCache(this, 0);
            }
        }

        return getMetadataCache(this);
    }


    public ResourceLocation getInfo() {

        if (info == null) {
            info = Registries.BLOCK.getKey(getBlock());
        }

        return info;
    }


    public int getId() {

        if (getIdCache(this) < 0) {
            // Ids are handed out on first request, starting at 1, in call order rather than
            // registry order.
            setIdCache(this, ID_COUNTER.incrementAndGet());
        }

        return getIdCache(this);
    }


    public int getLightBlock(WalkPlanner pLevel, BlockPos pPos) {
        return getLightBlockValue();
    }


    public boolean isInFirstTag() {
        // Without a state cache, both tag checks return false.
        return cache != null && StateCache.isInFirstTag(cache);
    }

    public boolean isInSecondTag() {
        return cache != null && StateCache.isInSecondTag(cache);
    }

    public CachedBlockState(Block2 pOwner, ImmutableMap<StateProperty<?>, Comparable<?>> pValues, MapCodec<CachedBlockState> pPropertiesCodec) {
        super(pOwner, pValues, pPropertiesCodec);
        metadataCache = (int) (0 ^ XOR_KEY);
        lightCache = (int) (0 ^ XOR_KEY);
        // -1 marks a cache as not yet computed; each getter recomputes while its value is
        // negative.
        setLightCache(this, -1);
        setMetadataCache(this, -1);
        setIdCache(this, -1);
    }

    @Override
    protected CachedBlockState getState() {
        return this;
    }


    public static int getLightCache(CachedBlockState b) {
        // The int cast keeps the low 32 bits on both store and load, so unmasking returns the
        // stored int exactly.
        return (int) (b.lightCache ^ XOR_KEY);
    }

    public static void setLightCache(CachedBlockState b, int cache) {
        b.lightCache = (int) (cache ^ XOR_KEY);
    }


    public static int getMetadataCache(CachedBlockState b) {
        return (int) (b.metadataCache ^ XOR_KEY);
    }

    public static void setMetadataCache(CachedBlockState b, int cache) {
        b.metadataCache = (int) (cache ^ XOR_KEY);
    }


    public static int getIdCache(CachedBlockState b) {
        return (int) (b.idCache ^ XOR_KEY);
    }

    public static void setIdCache(CachedBlockState b, int cache) {
        b.idCache = (int) (cache ^ XOR_KEY);
    }

    // Members below were added from what callers use.
    public boolean isOf(Block2 value) { return this.is(value); }
    public boolean useShapeForLightOcclusion() { return this.getBlock().usesShapeForLightOcclusion(this); }
    public boolean hasAnalogOutputSignal() { return this.getBlock().hasAnalogOutputSignal(this); }
    public void updateIndirectNeighbourShapes(Level arg0, BlockPos arg1, int arg2, int arg3) { this.updateNeighborsAt(arg0, arg1, arg2, arg3); }
    public void updateNeighbourShapes(WorldAccess arg0, BlockPos arg1, int arg2, int arg3) { this.updateNeighbors(arg0, arg1, arg2, arg3); }
    /** Air is the block whose material is air (air, cave air, void air). */
    public boolean isAir() { return this.getMaterial() == Dimension3.AIR; }
    public boolean hasBlockEntity() { return this.isBlockEntityProvider(); }
    public boolean isFullCube() { return this.isFullCube(EmptyBlockAccess.INSTANCE, BlockPos.ZERO); }
    public VoxelShape getInteractionShape(WalkPlanner arg0, BlockPos arg1) { return VoxelShapes.emptyShape(); }
    public boolean useShapeForOcclusionOf() { return this.canOcclude(); }
    public VoxelShape getFaceOcclusionShape(WalkPlanner arg0, BlockPos arg1, Direction arg2) { return this.getFaceShape(arg0, arg1, arg2); }
    public void spawnAfterBreak(ServerLevel arg0, BlockPos arg1, ItemStack arg2) { this.entityInside(arg0, arg1, arg2); }
    public boolean isIn(Tag3.IdentifiedTag<Block2> value) { return this.is(value); }
    protected Block2 blockType;
    public Block2 getBlockType() { return this.getBlock(); }
    public boolean isOpaqueAt(WalkPlanner arg0, BlockPos arg1) { return this.isSolidRender(arg0, arg1); }
    public void update(Level arg0, BlockPos arg1, int arg2) { this.updateNeighbourShapes(arg0, arg1, arg2); }
    public FluidState getFluidState() { return this.getRenderShapeAt(); }
    public boolean isSolid() { return this.getMaterial().isSolid(); }
    public boolean requiresPostProcessing(ChunkRegion arg0, BlockPos arg1) { return this.postProcessAt(arg0, arg1); }
    public boolean useShapeForOcclusion() { return this.canOcclude(); }
    public boolean hasLightOcclusion() { return this.useShapeForLightOcclusion(); }
    public boolean isLiquid() { return this.getMaterial().isLiquid(); }
    public long getSeed(BlockPos value) { return this.getSeedAt(value); }
    public Integer get(IntegerProperty value) { return this.getValue(value); }
    public void onProjectileHit(Level arg0, CachedBlockState arg1, BlockClipContext arg2, Entity2 arg3) { if (arg3 instanceof AbstractProjectile) this.getBlock().onProjectileHit(arg0, arg1, arg2, (AbstractProjectile) arg3); }
    public boolean isSolid(Level arg0, BlockPos arg1) { return this.isRedstoneConductor(arg0, arg1); }
    public boolean canStayOn(Level arg0, BlockPos arg1) { return this.isFullCube(arg0, arg1); }
    public boolean isReplaceable() { return this.getMaterial().isReplaceable(); }
    public boolean isBlocking(Level arg0, BlockPos arg1) { return this.hasCollision(arg0, arg1); }
    public double getDestroySpeed(Level arg0, BlockPos arg1) { return this.getHardness(arg0, arg1); }
    public void updateNeighbourShapes(Level arg0, BlockPos arg1, int arg2) { this.updateNeighbors(arg0, arg1, arg2); }
    public boolean isCollisionShapeFullBlock(Level arg0, BlockPos arg1) { return this.isFullCube(arg0, arg1); }
    public boolean canBeReplaced(OrientedEntity value) { return this.isPathfindableByAt(value); }
    public Vec32 getOffset(WalkPlanner arg0, BlockPos arg1) { return this.getOffsetVector(arg0, arg1); }
    public boolean get(BooleanProperty value) { return this.getValue(value); }
    public boolean isSolidBlock() { return this.isSolid(); }
    public boolean isSolid(BaseChunk arg0, BlockPos arg1) { return this.isRedstoneConductor(arg0, arg1); }
    public boolean isFullCube(WalkPlanner arg0, BlockPos arg1) { return Block2.isShapeFull(this.getCollisionShape(arg0, arg1)); }
    public boolean isSignalSource() { return this.getBlock().isSignalSource(this); }
    public boolean canSupport(WalkPlanner arg0, BlockPos arg1) { return false; }
    public boolean hasCollision(WalkPlanner arg0, BlockPos arg1) { return !this.getCollisionShape(arg0, arg1).isEmpty(); }
    public boolean isScaffolding() { return this.is(Blocks.scaffolding); }
    protected EntityType<?> type;
    public EntityType<?> getType() { return this.type; }
    public VoxelShape getShape(WalkPlanner arg0, BlockPos arg1) { return this.getBlock().getShape(this, arg0, arg1, CollisionContext.empty()); }
    public CachedBlockState updateShape(Direction arg0, CachedBlockState arg1, WorldAccess arg2, BlockPos arg3, BlockPos arg4) { return this.updateShapeAt(arg0, arg1, arg2, arg3, arg4); }
    public boolean isValidSpawn(WorldReader arg0, BlockPos arg1, EntityType arg2) { return this.canSpawn(arg0, arg1, arg2); }
    protected Direction mirror;
    public void setMirror(Direction value) { this.mirror = value; }
    public int getLightEmission() { return this.getLightBlockValue(); }
    public VoxelShape getBlockShape() { return this.getCollisionShape(EmptyBlockAccess.INSTANCE, BlockPos.ZERO); }
    public java.util.List<ItemStack> getDrops(LootContext.Builder builder) { return this.getDropsFor(builder); }
    public CachedBlockState withDirection(Direction direction) { return this.withFacing(direction); }
    /** This state with its facing (the property whose values are directions) set to the direction; unchanged if it has none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CachedBlockState withFacing(Direction direction) {
        for (StateProperty<?> property : this.getProperties()) {
            if (property.getValues().contains(direction)) return this.setValue((StateProperty) property, (Comparable) direction);
        }
        return this;
    }
    public VoxelShape getOutlineShape(Level level, BlockPos pos) { return this.getBlock().getShape(this, level, pos, CollisionContext.empty()); }
    public ResourceProvider2 getMenuProvider(Level level, BlockPos pos) { return this.getMenuProviderAt(level, pos); }
    public RenderMode getRenderMode() { return this.getRenderShape(); }
    public PushReaction getPistonPushReaction() { return this.getPushReaction(); }
    public VoxelShape getSupportShape(WalkPlanner level, BlockPos pos) { return this.getCollisionShape(level, pos); }
    public boolean isFaceSturdyWith(WalkPlanner arg0, BlockPos arg1, Direction arg2, SupportType arg3) { return this.isFaceSturdy(arg0, arg1, arg2, arg3); }
    public boolean isFaceSturdyWith(WorldReader arg0, BlockPos arg1, Direction arg2, SupportType arg3) { return this.isFaceSturdy(arg0, arg1, arg2, arg3); }
    public boolean is(Block2 block) { return this.getBlock() == block; }
    public boolean is(Tag3<Block2> tag) { return tag.contains(this.getBlock()); }
    public boolean is(Tag3<Block2> tag, java.util.function.Predicate<CachedBlockState> predicate) { return this.is(tag) && predicate.test(this); }
    public boolean isValidGround(WorldReader arg0, BlockPos arg1, Entity2 arg2) { return this.isSideSolid(arg0, arg1, arg2); }
    public void neighborChanged(Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean moving) { this.neighborChanged(level, pos, block.defaultBlockState(), moving); }
    public boolean triggerEvent(Level level, BlockPos pos, Entity2 entity, Direction direction) { return false; }
    /** The placement rule (the block's canRespawnIn); a view that is not a level reader has no rule to refuse. */
    public boolean canSurvive(WalkPlanner arg0, BlockPos arg1) { return arg0 instanceof WorldReader ? this.canRespawnIn((WorldReader) arg0, arg1) : true; }
    public boolean isFullBlock(Level arg0, BlockPos arg1) { return this.isFullCube(arg0, arg1); }
}
