/*
 * Looks up a possibly null cached block state at given coordinates.
 */
package app.core;

import javax.annotation.Nullable;

public interface BiomeSource2 {
    @Nullable
    CachedBlockState getBiome(NoiseChunk noiseChunk, int x, int y, int z);
}
