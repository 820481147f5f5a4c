/*
 * World generator that stacks layers: a config gives a list of block states indexed from the world
 * bottom. Each chunk gets layer i at bottom plus i across all 16 by 16 columns, and null entries
 * are skipped. Height queries, the base column and the spawn height all read that same list, so
 * they agree with what fillFromNoise places. Biomes come from single-biome sources, climate
 * sampling is constant zero, and the surface, carver and mob-spawn steps do nothing. The codec
 * wraps the config under a settings field and round-trips it through getSettings.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

public class StackedChunkGenerator extends ChunkGenerator {
    public static final Codec<StackedChunkGenerator> CODEC;
    private final BiomeLayerConfig settings;

    public StackedChunkGenerator(BiomeLayerConfig settings) {
        // Builds two single-biome sources, one from buildBiome and one from getBiome, with the
        // seed fixed at 0.
        super(
                new SingleBiomeSource(settings.buildBiome()), new SingleBiomeSource(settings.getBiome()), settings.getSettings(), 0L
        );
        this.settings = settings;
    }

    @Override
    protected Codec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public ChunkGenerator withSeed(long l) {
        // The seed is ignored, and the same instance is returned.
        return this;
    }

    public BiomeLayerConfig getSettings() {
        return this.settings;
    }

    @Override
    public void buildSurface(ChunkRegion region, StructureManager biomeRandom, BaseChunk chunkAccess) {
    }

    @Override
    public int getSpawnHeight(SectionRange range) {
        // The top of the layer stack, capped by the range size; e.g. bottom -64 with 4 layers
        // gives -60.
        return range.getBottomY() + Math.min(range.getSize(), this.settings.getLayerBlockStates().size());
    }

    @Override
    protected boolean containsBiome(Registries<Biome> registry, Predicate<ResourceKey<Biome>> predicate, Biome biome) {
        // Checks only the configured biome, through its registry key; with no key the result is
        // false.
        return registry.getResourceKey(this.settings.getBiome()).filter(predicate).isPresent();
    }

    @Override
    public CompletableFuture<BaseChunk> fillFromNoise(Executor executor, BlendedChunk noises, StructureManager biomeRandom, BaseChunk chunkAccess) {
        List list = this.settings.getLayerBlockStates();
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        Heightmap oceanFloor = chunkAccess.getOrCreateHeightmap(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap worldSurface = chunkAccess.getOrCreateHeightmap(Heightmap.Types.WORLD_SURFACE_WG);

        // Layers past the chunk's height are ignored.
        for(int i = 0; i < Math.min(chunkAccess.getSize(), list.size()); ++i) {
            CachedBlockState iBlockData = (CachedBlockState)list.get(i);
            if (iBlockData != null) {
                int j = chunkAccess.getBottomY() + i;

                for(int k = 0; k < 16; ++k) {
                    for(int l = 0; l < 16; ++l) {
                        // Both heightmaps are updated along with each block, so they match the
                        // placed layers.
                        chunkAccess.setBlockState(mutablePos.set(k, j, l), iBlockData, false);
                        oceanFloor.update(k, j, l, iBlockData);
                        worldSurface.update(k, j, l, iBlockData);
                    }
                }
            }
        }

        // All the work is done on the calling thread, and the returned future is already complete.
        return CompletableFuture.completedFuture(chunkAccess);
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types heightmap, SectionRange range) {
        List list = this.settings.getLayerBlockStates();

        // Scans from the highest layer down and returns the y just above the first layer the
        // heightmap predicate accepts; e.g. bottom -64 and a match at index 3 gives -60, and no
        // match gives the bottom.
        for(int i = Math.min(list.size(), range.getTopY()) - 1; i >= 0; --i) {
            CachedBlockState iBlockData = (CachedBlockState)list.get(i);
            if (iBlockData != null && heightmap.getPredicate().test(iBlockData)) {
                return range.getBottomY() + i + 1;
            }
        }

        return range.getBottomY();
    }

    @Override
    public BlockColumn getBaseColumn(int x, int z, SectionRange range) {
        // The list is cut to the range size and null entries become air, so the column starts at
        // the bottom with no gaps.
        return new BlockColumn(range.getBottomY(), this.settings.getLayerBlockStates().stream().limit((long)range.getSize()).map((iBlockData) -> {
            return iBlockData == null ? Blocks.air.defaultBlockState() : iBlockData;
        }).toArray((i) -> {
            return new CachedBlockState[i];
        }));
    }

    @Override
    public ClimateSampling.ClimateSampler climateSampler() {
        return (x, y, z) -> {
            // Every position gets the same all-zero climate target.
            return ClimateSampling.target(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        };
    }

    @Override
    public void applyCarvers(ChunkRegion region, long l, CellNoiseSampler sampler, StructureManager biomeRandom, BaseChunk chunkAccess, GenerationStep.ResourceKey resourceKey) {
    }

    @Override
    public void spawnOriginalMobs(ChunkRegion region) {
    }

    @Override
    public int getSeaLevel() {
        return 0;
    }

    @Override
    public int getGenDepth() {
        return 384;
    }

    @Override
    public int getMinY() {
        return -63;
    }

    static {
        // The config is read from a settings field and turned into a generator; getSettings maps
        // it back for encoding.
        CODEC = BiomeLayerConfig.codec.fieldOf("settings").xmap(StackedChunkGenerator::new, StackedChunkGenerator::getSettings).codec();
    }
}
