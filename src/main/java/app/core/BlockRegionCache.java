/*
 * Caches block states and biomes for a box of whole 16-block sections around a region, backed by a
 * delegate level view. The constructor pads the bounds and snaps them outward to multiples of 16,
 * then sizes one flat index space for the box. prepare() borrows arrays from static pools shared
 * by every instance, clears them and bulk-fills the center section when the box is 48 cubed;
 * release() hands the arrays back. Between those calls getBlockState and getBiome fill entries
 * lazily from the delegate, and positions outside the box go to the delegate directly. The
 * remaining accessors forward straight to the delegate.
 */
package app.core;

import java.util.Arrays;

public class BlockRegionCache implements Mob {
    private final TiledLevelView delegate;

    private final int minX;
    private final int minY;
    private final int minZ;

    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    /**
     * Number of blocks in one y-layer (sizeX * sizeZ), used as the y stride of the flat index.
     */
    private final int sliceSize;

    private int[] brightnessCache;
    private CachedBlockState[] blockStates;
    private Biome[] biomes;

    private final int volume;

    private RenderContext worldData;

    /**
     * Static, so arrays released by one cache can be handed to another cache later.
     */
    private static final ArrayPool intPool = new ArrayPool(int.class, 16);
    private static final ArrayPool blockStatePool = new ArrayPool(CachedBlockState.class, 16);
    private static final ArrayPool biomePool = new ArrayPool(Biome.class, 16);

    public BlockRegionCache(TiledLevelView delegate, BlockPos min, BlockPos max, int padding) {
        this.delegate = delegate;

        // Subtraction binds tighter than the shift, so this is (x - padding) >> 4, which floors
        // toward negative infinity: x = -1 with padding 0 gives chunk -1 and minX -16.
        int minChunkX = min.getX() - padding >> 4;
        int minChunkY = min.getY() - padding >> 4;
        int minChunkZ = min.getZ() - padding >> 4;
        int maxChunkX = max.getX() + padding >> 4;
        int maxChunkY = max.getY() + padding >> 4;
        int maxChunkZ = max.getZ() + padding >> 4;

        // Example: min x 5, max x 20, padding 2 gives chunks 0 and 1, so sizeX = 2 << 4 = 32 and
        // minX = 0.
        this.sizeX = (maxChunkX - minChunkX + 1) << 4;
        this.sizeY = (maxChunkY - minChunkY + 1) << 4;
        this.sizeZ = (maxChunkZ - minChunkZ + 1) << 4;
        this.sliceSize = this.sizeX * this.sizeZ;
        this.volume = this.sizeX * this.sizeY * this.sizeZ;

        this.minX = minChunkX << 4;
        this.minY = minChunkY << 4;
        this.minZ = minChunkZ << 4;
    }

    /**
     * Index is y-major, then z, then x, and -1 means outside the box. Example: sizeX 48, sliceSize
     * 2304, offset (1, 2, 3) gives 2 * 2304 + 3 * 48 + 1 = 4753.
     */
    public int getIndex(BlockPos pos) {
        int x = pos.getX() - this.minX;
        if (x >= 0 && x < this.sizeX) {
            int y = pos.getY() - this.minY;
            if (y >= 0 && y < this.sizeY) {
                int z = pos.getZ() - this.minZ;
                if (z >= 0 && z < this.sizeZ) {
                    return y * this.sliceSize + z * this.sizeX + x;
                }
            }
        }

        return -1;
    }

    @Override
    public int getColor(LightType type, BlockPos pos) {
        return this.delegate.getColor(type, pos);
    }

    @Override
    public CachedBlockState getBlockState(BlockPos pos) {
        int idx = this.getIndex(pos);

        // Before prepare() or after release() the array is null, so lookups fall through to the
        // delegate uncached.
        if (idx >= 0 && idx < this.volume && this.blockStates != null) {
            CachedBlockState state = this.blockStates[idx];

            // A null slot means not yet fetched; if the delegate itself returns null, that
            // position is fetched again on every call.
            if (state == null) {
                this.blockStates[idx] = state = this.delegate.getBlockState(pos);
            }

            return state;
        } else {
            return this.delegate.getBlockState(pos);
        }
    }

    /**
     * Must run before the caches take effect; arrays kept from an earlier prepare() are reused
     * instead of allocated again.
     */
    public void prepare() {
        if (this.brightnessCache == null) {
            this.brightnessCache = (int[]) intPool.allocate(this.volume);
        }

        if (this.blockStates == null) {
            this.blockStates = (CachedBlockState[]) blockStatePool.allocate(this.volume);
        }

        if (this.biomes == null) {
            this.biomes = (Biome[]) biomePool.allocate(this.volume);
        }

        // Reused arrays still hold the previous contents, so every slot is reset before use.
        Arrays.fill(this.brightnessCache, -1);
        Arrays.fill(this.blockStates, null);
        Arrays.fill(this.biomes, null);

        // Runs after the fill so the bulk-loaded states are not wiped.
        this.precomputeBlockStates();
    }

    /**
     * Performs a fast-path block state cache by bulk-fetching block states from
     * the center section of the cached volume.
     * This is functionally equivalent to lazily computing every position in the volume,
     * but this bypasses a lot of the branches.
     */
    private void precomputeBlockStates() {
        // Only a box of exactly three sections per axis has a full 16-block center section at
        // offsets 16 to 31 to bulk-load.
        if (this.sizeX != 48 || this.sizeY != 48 || this.sizeZ != 48) {
            return;
        }

        WorldChunk chunk = this.delegate.getSectionAt(1, 1);
        BranchingPosition pos = new BranchingPosition();

        for (int y = 16; y < 32; y++) {
            int yOffset = y * this.sliceSize;

            for (int z = 16; z < 32; z++) {
                int zOffset = z * this.sizeX;

                for (int x = 16; x < 32; x++) {
                    // One mutable position is reused for all 4096 blocks rather than allocating
                    // one per block.
                    pos.setPosition(this.minX + x, this.minY + y, this.minZ + z);
                    int index = yOffset + zOffset + x;

                    CachedBlockState state = chunk.getStateAt(pos);
                    this.blockStates[index] = state;
                }
            }
        }
    }

    /**
     * After this, lookups go straight to the delegate and getBrightnessCache() returns null until
     * prepare() runs again.
     */
    public void release() {
        intPool.release(this.brightnessCache);
        this.brightnessCache = null;

        blockStatePool.release(this.blockStates);
        this.blockStates = null;

        biomePool.release(this.biomes);
        this.biomes = null;
    }

    /**
     * Null outside the prepare()/release() window; prepare() sets every entry to -1.
     */
    public int[] getBrightnessCache() {
        return this.brightnessCache;
    }

    public Biome getBiome(BlockPos pos) {
        int idx = this.getIndex(pos);

        if (idx >= 0 && idx < this.volume && this.biomes != null) {
            Biome biome = this.biomes[idx];

            if (biome == null) {
                this.biomes[idx] = biome = this.delegate.getBiomeAt(pos);
            }

            return biome;
        } else {
            return this.delegate.getBiomeAt(pos);
        }
    }

    @Override
    public int getBottomY() {
        return this.delegate.getMinY();
    }

    @Override
    public int getSize() {
        return this.delegate.getHeight();
    }

    @Override
    public BlockEntityBase getBlockEntity(BlockPos pos) {
        return this.delegate.getBlockEntity(pos);
    }

    @Override
    public boolean isEmpty(BlockPos pos) {
        return this.delegate.isEmpty(pos);
    }

    @Override
    public CompositeItemHandler getBiomeProvider() {
        return this.delegate.getBiomeProvider();
    }

    @Override
    public float getBrightness(Direction dir, boolean shaded) {
        return this.delegate.getBrightness(dir, shaded);
    }

    @Override
    public FluidState getState(BlockPos pos) {
        // Derived from the cached block state, so fluid lookups also benefit from the block-state
        // cache.
        return this.getBlockState(pos).getFluidState();
    }

    @Override
    public int getBrightnessAt(BlockPos pos, DoubleDoubleIntFunction colorResolver) {
        return this.delegate.getBrightnessAt(pos, colorResolver);
    }

    public RenderContext getWorldData() {
        return this.worldData;
    }

    public void setWorldData(RenderContext worldData) {
        this.worldData = worldData;
    }
}
