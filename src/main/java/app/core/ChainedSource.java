/*
 * Asks each delegate in list order for a state at the position and returns the first non-null
 * answer. It returns null when every delegate returns null or the list is empty.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class ChainedSource implements BiomeSource2 {
    
    private final List<BiomeSource2> delegates;
    
    public ChainedSource(List<BiomeSource2> delegates) {
        this.delegates = delegates;
    }
    
    @Override
    @Nullable
    public CachedBlockState getBiome(NoiseChunk chunk, int x, int y, int z) {
        for(BiomeSource2 noiseblockreader : this.delegates) {
            CachedBlockState blockstate = noiseblockreader.getBiome(chunk, x, y, z);
            if (blockstate != null) {
                return blockstate;
            }
        }
        
        return null;
    }
    
}
