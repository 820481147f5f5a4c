// Stand-in for the base game's 16x16x16 chunk section (host class, not rebuilt).
package app.core;

public class ChunkSection {
    private final int bottomBlockY;
    private final CachedBlockState[] states = new CachedBlockState[4096];
    private final Biome[] biomes = new Biome[64];
    private int nonEmptyBlockCount;
    private PalettedContainer<CachedBlockState> blockStates;

    public ChunkSection(int sectionY, Registries<Biome> biomeRegistry) {
        this.bottomBlockY = sectionY << 4;
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    public CachedBlockState getBlockState(int x, int y, int z) {
        return this.states[index(x, y, z)];
    }

    public CachedBlockState setBlockState(int x, int y, int z, CachedBlockState state) {
        int i = index(x, y, z);
        CachedBlockState old = this.states[i];
        boolean wasEmpty = old == null || old.isAir();
        boolean isEmpty = state == null || state.isAir();
        if (wasEmpty && !isEmpty) {
            this.nonEmptyBlockCount++;
        } else if (!wasEmpty && isEmpty) {
            this.nonEmptyBlockCount--;
        }
        this.states[i] = state;
        return old;
    }

    public boolean isEmpty() {
        return this.nonEmptyBlockCount == 0;
    }

    public int getBaseY() {
        return this.bottomBlockY;
    }

    public PalettedContainer<CachedBlockState> getBlockStates() {
        return this.blockStates;
    }

    public Biome getBiome(int x, int y, int z) {
        return this.biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)];
    }

    public void setBiome(int x, int y, int z, Biome biome) {
        this.biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)] = biome;
    }

    /** Fills the 4x4x4 biome cells from the resolver; quartX/quartZ are the chunk's corner in quarter blocks. */
    public void fillFromGenerator(ShapeSampler resolver, ClimateSampling.ClimateSampler sampler, int quartX, int quartZ) {
        int quartY = this.bottomBlockY >> 2;
        for (int x = 0; x < 4; ++x) {
            for (int y = 0; y < 4; ++y) {
                for (int z = 0; z < 4; ++z) {
                    this.setBiome(x, y, z, resolver.sample(quartX + x, quartY + y, quartZ + z, sampler));
                }
            }
        }
    }

    // Members below were added from what callers use.
    protected int serializedSize;
    public int getSerializedSize() { return this.serializedSize; }
    public void writeData(FriendlyByteBuf value) {}
    protected boolean onlyAir;
    public boolean hasOnlyAir() { return this.onlyAir; }
    public void lock() {}
    public void unlock() {}
    public void replaceBlockState(int arg0, int arg1, int arg2, CachedBlockState arg3, boolean arg4) {}
    public int getNonEmptyBlockCount() { return this.nonEmptyBlockCount; }
}
