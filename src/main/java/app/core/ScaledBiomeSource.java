/*
 * Picks biomes in diagonal stripes from a fixed list, ignoring y, the climate sampler and the
 * seed. x and z are each floored by shift = scale + 2 bits, added, then wrapped into the list;
 * e.g. scale 2, x 35 and z -1 give 2 + (-1) = 1, so three biomes yield index 1.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Supplier;

public class ScaledBiomeSource extends BiomeSource {

	public static final Codec<ScaledBiomeSource> CODEC = RecordCodecBuilder.create(i -> i.group(
			    Biome.LIST_CODEC.fieldOf("biomes")
			    		.forGetter(b -> b.biomes),
			    Codec.intRange(0, 62)
			    		.fieldOf("scale")
			    		.orElse(2).forGetter(b -> b.scale)
		        ).apply(i, ScaledBiomeSource::new));
	
	private final List<Supplier<Biome>> biomes;
	private final int shift;
	private final int scale;
	
	public ScaledBiomeSource(List<Supplier<Biome>> biomes, int scale) {
		super(biomes.stream().map(Supplier::get));
		this.biomes = biomes;
		this.shift = scale + 2;
		this.scale = scale;
	}

	@Override
	protected Codec<? extends BiomeSource> codec() {
		return CODEC;
	}

	@Override
	public BiomeSource withSeed(long seed) {
		return this;
	}

	@Override
	public Biome getNoiseBiome(int x, int y, int z, ClimateSampling.ClimateSampler sampler) {
		// An empty list makes floorMod throw ArithmeticException.
		return biomes.get(Math.floorMod((x >> shift) + (z >> shift), biomes.size())).get();
	}
	
}
