// Stand-in for the base game's end biome source: a biome source built from a seed (host class, not rebuilt).
package app.core;

import java.util.List;

public abstract class BiomeNoiseSource extends BiomeSource {
    protected BiomeNoiseSource(List<Biome> biomes) {
        super(biomes);
    }

    /** Whether this source was built from the given seed. */
    public abstract boolean matchesSeed(long seed);

    /** The island density of the end at a 8-block cell; the host sums simplex noise, the stand-in is flat. */
    public static float computeDensity(BarrierNoiseSampler noise, int cellX, int cellZ) {
        return 0.0F;
    }
}
