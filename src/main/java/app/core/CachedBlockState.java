package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class CachedBlockState extends AbstractBlock2.BlockStateBase implements MarkerTag {
    public static final Codec<CachedBlockState> CODEC = createCodec(Registries.BLOCK.byNameCodec(), (Function<Block2, CachedBlockState>) Block2::defaultBlockState).stable();
    private int lightCache;
    private int metadataCache;
    private RLoc info;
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


    public RLoc getInfo() {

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


    public int getLightBlock(BlockGetter2 pLevel, BlockPos pPos) {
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
}
