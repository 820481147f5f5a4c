// Stand-in for the base game's carving context: the clamped height range being carved and the registries, with the surface top block (host class, not rebuilt).
package app.core;

import java.util.Optional;
import java.util.function.Function;

public class CarvingContext extends ClampedRange {
    private final ServerInstance registryAccess;

    public CarvingContext(ChunkGenerator generator, ServerInstance registryAccess, SectionRange level) {
        super(generator, level);
        this.registryAccess = registryAccess;
    }

    private NoiseChunk noiseChunk;

    public CarvingContext(ChunkGenerator generator, ServerInstance registryAccess, SectionRange level, NoiseChunk noiseChunk) {
        this(generator, registryAccess, level);
        this.noiseChunk = noiseChunk;
    }

    public NoiseChunk getNoiseChunk() {
        return this.noiseChunk;
    }

    public int getMinBuildHeight() {
        return this.getMinGenY();
    }

    public int getHeight() {
        return this.getGenDepth();
    }

    public ServerInstance registryAccess() {
        return this.registryAccess;
    }

    /** The host asks the surface rules for the block; the stand-in has none to give. */
    public Optional<CachedBlockState> getTopBlock(Function<BlockPos, Biome> biomes, BaseChunk chunk, BlockPos pos, boolean underFluid) {
        return Optional.empty();
    }
}
