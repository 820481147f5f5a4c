// Stand-in for the base game's biome source that places one biome everywhere (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;

public class SingleBiomeSource extends BiomeSource {
    private final Biome biome;

    public SingleBiomeSource(Biome biome) {
        super(List.of(biome));
        this.biome = biome;
    }

    @Override
    protected Codec<? extends BiomeSource> codec() {
        return null;
    }

    @Override
    public BiomeSource withSeed(long seed) {
        return this;
    }

    @Override
    public Biome getNoiseBiome(int x, int y, int z, ClimateSampling.ClimateSampler sampler) {
        return this.biome;
    }
}
