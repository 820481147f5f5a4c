/*
 * Single-method lookup of the Biome at integer x, y, z using a climate sampler.
 */
package app.core;

public interface ShapeSampler {
	Biome sample(int x, int y, int z, ClimateSampling.ClimateSampler sampler);
}
