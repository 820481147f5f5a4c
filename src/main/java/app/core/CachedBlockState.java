/*
 * A block state that adds lazily filled caches and convenience queries on top of the base
 * block-state class, mostly delegating to its block or material. Three int caches are read and
 * written only through the static getters and setters, which XOR them with a per-run random key;
 * -1 means "not yet computed". The constructor sets that sentinel, and each lazy getter fills its
 * cache on the first call that finds it negative. The remaining methods forward to the block, the
 * material or the collision shape, or return fixed answers.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

public class CachedBlockState extends BlockProperties3.BlockStateBase implements MarkerTag {
    /**
     * Decodes a state from a block registry entry by taking that block's default state, so any
     * non-default property values are not carried by this codec.
     */
    public static final Codec<CachedBlockState> CODEC = createCodec(Registries.BLOCK.codec(), (Function<Block2, CachedBlockState>) Block2::defaultBlockState).stable();
    private int lightCache;
    private int metadataCache;
    private ResourceLocation info;
    private int idCache;
    /**
     * Shared by all instances; incrementAndGet makes the first id handed out 1, and ids follow the
     * order of first getId calls.
     */
    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);
    /**
     * Chosen once when the class loads, so the stored bits differ from run to run while the values
     * read back stay the same.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    {
        // The instance initializer runs before the constructor body, which then overwrites this
        // masked zero with the -1 sentinel.
        idCache = (int) (0 ^ XOR_KEY);
    }


    public int getLightValue() {

        // A negative cache means not yet filled; the value stored is the block's numeric registry
        // id.
        if (getLightCache(this) < 0) {
            setLightCache(this, Registries.BLOCK.getId(getBlock()));
        }

        return getLightCache(this);
    }


    public int getMetadata() {

        if (getMetadataCache(this) < 0) {
            // If the lookup is still negative, the warning fires and 0 is stored, so the warning
            // shows once and later calls return 0.
            setMetadataCache(this, MetadataLookup.lookup(this));

            if (getMetadataCache(this) < 0) {
                Feature2.warn("Metadata not found, block: " + getInfo());
                setMetadataCache(this, 0);
            }
        }

        return getMetadataCache(this);
    }


    public ResourceLocation getInfo() {

        // Null means not resolved yet; the registry key of the block is cached after the first
        // lookup.
        if (info == null) {
            info = Registries.BLOCK.getKey(getBlock());
        }

        return info;
    }


    public int getId() {

        // First call takes the next counter value, so an id depends on the order of first calls
        // and not on the block.
        if (getIdCache(this) < 0) {
            setIdCache(this, ID_COUNTER.incrementAndGet());
        }

        return getIdCache(this);
    }


    /**
     * Ignores the level and position and returns the value kept by the state itself.
     */
    public int getLightBlock(WalkPlanner pLevel, BlockPos pPos) {
        return getLightBlockValue();
    }


    public boolean isInFirstTag() {
        // The inherited cache may be null, in which case neither tag check matches.
        return cache != null && StateCache.isInFirstTag(cache);
    }

    public boolean isInSecondTag() {
        return cache != null && StateCache.isInSecondTag(cache);
    }

    public CachedBlockState(Block2 pOwner, ImmutableMap<StateProperty<?>, Comparable<?>> pValues, MapCodec<CachedBlockState> pPropertiesCodec) {
        // The base class must be built first; the three sentinels are then written through the
        // setters so they are masked like every later write.
        super(pOwner, pValues, pPropertiesCodec);
        metadataCache = (int) (0 ^ XOR_KEY);
        lightCache = (int) (0 ^ XOR_KEY);
        setLightCache(this, -1);
        setMetadataCache(this, -1);
        setIdCache(this, -1);
    }

    @Override
    protected CachedBlockState getState() {
        return this;
    }


    /**
     * The int is widened to long, XORed and cut back to its low 32 bits, so a round trip restores
     * the value: storing -1 keeps the inverted low half of the key, and reading it back XORs it
     * again to give -1.
     */
    public static int getLightCache(CachedBlockState b) {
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

    protected Block2 blockType;
    protected EntityType<?> type;
    protected Direction mirror;

    public boolean useShapeForLightOcclusion() {
        return this.getBlock().usesShapeForLightOcclusion(this);
    }

    public boolean hasAnalogOutputSignal() {
        return this.getBlock().hasAnalogOutputSignal(this);
    }

    /** Air is the block whose material is air (air, cave air, void air). */
    public boolean isAir() {
        return this.getMaterial() == Dimension3.AIR;
    }

    public VoxelShape getInteractionShape(WalkPlanner level, BlockPos pos) {
        // Always an empty shape, whatever the level and position.
        return VoxelShapes.emptyShape();
    }

    public boolean isSolid() {
        return this.getMaterial().isSolid();
    }

    public boolean isLiquid() {
        return this.getMaterial().isLiquid();
    }

    public void onProjectileHit(Level level, CachedBlockState state, BlockClipContext hitResult, Entity2 projectile) {
        // Only AbstractProjectile hits reach the block; other entities are ignored.
        if (projectile instanceof AbstractProjectile) {
            this.getBlock().onProjectileHit(level, state, hitResult, (AbstractProjectile) projectile);
        }
    }

    public boolean isReplaceable() {
        return this.getMaterial().isReplaceable();
    }

    public boolean isFullCube(WalkPlanner level, BlockPos pos) {
        // Fullness is judged from the collision shape at this position, not from the outline
        // shape.
        return Block2.isShapeFull(this.getCollisionShape(level, pos));
    }

    public boolean isSignalSource() {
        return this.getBlock().isSignalSource(this);
    }

    public boolean canSupport(WalkPlanner level, BlockPos pos) {
        // Always false, whatever the level and position.
        return false;
    }

    public boolean hasCollision(WalkPlanner level, BlockPos pos) {
        return !this.getCollisionShape(level, pos).isEmpty();
    }

    public boolean isScaffolding() {
        return this.is(Blocks.scaffolding);
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public VoxelShape getShape(WalkPlanner level, BlockPos pos) {
        // Uses an empty collision context, so the shape does not depend on any entity;
        // getOutlineShape does the same for a Level.
        return this.getBlock().getShape(this, level, pos, CollisionContext.empty());
    }

    public void setMirror(Direction value) {
        this.mirror = value;
    }

    public VoxelShape getBlockShape() {
        // Queried against an empty block view at the origin, so the result cannot depend on
        // neighbours or position.
        return this.getCollisionShape(EmptyBlockAccess.INSTANCE, BlockPos.ZERO);
    }

    /** This state with its facing (the property whose values are directions) set to the direction; unchanged if it has none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CachedBlockState withFacing(Direction direction) {
        // The first property, in getProperties order, whose values include the direction is the
        // one set.
        for (StateProperty<?> property : this.getProperties()) {
            if (property.getValues().contains(direction)) {
                return this.setValue((StateProperty) property, (Comparable) direction);
            }
        }
        return this;
    }

    public VoxelShape getOutlineShape(Level level, BlockPos pos) {
        return this.getBlock().getShape(this, level, pos, CollisionContext.empty());
    }

    public boolean is(Block2 block) {
        return this.getBlock() == block;
    }

    public boolean is(Tag3<Block2> tag) {
        return tag.contains(this.getBlock());
    }

    public boolean is(Tag3<Block2> tag, Predicate<CachedBlockState> predicate) {
        return this.is(tag) && predicate.test(this);
    }

    public void neighborChanged(Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean moving) {
        // The neighbour block is replaced by its default state and fromPos is dropped before the
        // four-argument overload is called.
        this.neighborChanged(level, pos, block.defaultBlockState(), moving);
    }

    public boolean triggerEvent(Level level, BlockPos pos, Entity2 entity, Direction direction) {
        return false;
    }

    /** The placement rule (the block's canSurvive); a view that is not a level reader has no rule to refuse. */
    public boolean canSurvive(WalkPlanner level, BlockPos pos) {
        return level instanceof WorldReader ? this.canRespawnIn((WorldReader) level, pos) : true;
    }
}
