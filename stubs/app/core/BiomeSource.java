// Stand-in for the base game's biome source: the biomes it can place and the biome at a position (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class BiomeSource implements ShapeSampler {
    /** Stand-in codec: the host decodes biome sources by type; the stand-in reads none. */
    public static final Codec<BiomeSource> CODEC = Codec.unit(() -> null);
    private final List<Biome> possibleBiomes;

    protected BiomeSource(Stream<Biome> biomes) {
        this(biomes.collect(Collectors.toList()));
    }

    protected BiomeSource(List<Biome> biomes) {
        this.possibleBiomes = new ArrayList<>(biomes);
    }

    protected abstract Codec<? extends BiomeSource> codec();

    public abstract BiomeSource withSeed(long seed);

    public abstract Biome getNoiseBiome(int x, int y, int z, ClimateSampling.ClimateSampler sampler);

    @Override
    public Biome sample(int x, int y, int z, ClimateSampling.ClimateSampler sampler) {
        return this.getNoiseBiome(x, y, z, sampler);
    }

    public List<Biome> possibleBiomes() {
        return this.possibleBiomes;
    }

    public Set<Biome> getBiomesWithin(int x, int y, int z, int radius, ClimateSampling.ClimateSampler sampler) {
        Set<Biome> set = new LinkedHashSet<>();
        set.add(this.getNoiseBiome(x >> 2, y >> 2, z >> 2, sampler));
        return set;
    }
}
