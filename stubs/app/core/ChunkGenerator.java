// Stand-in for the base game's chunk generator: biome source, structure settings and the generation steps it runs for a chunk (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

public abstract class ChunkGenerator {
    /** Stand-in codec: the host decodes generators by type; the stand-in reads none. */
    public static final com.mojang.serialization.Codec<ChunkGenerator> CODEC = com.mojang.serialization.Codec.unit(() -> null);
    protected final BiomeSource biomeSource;
    protected final BiomeSource runtimeBiomeSource;
    private final StructureSettings settings;
    private final long strongholdSeed;

    public ChunkGenerator(BiomeSource biomeSource, StructureSettings settings) {
        this(biomeSource, biomeSource, settings, 0L);
    }

    public ChunkGenerator(BiomeSource biomeSource, BiomeSource runtimeBiomeSource, StructureSettings settings, long strongholdSeed) {
        this.biomeSource = biomeSource;
        this.runtimeBiomeSource = runtimeBiomeSource;
        this.settings = settings;
        this.strongholdSeed = strongholdSeed;
    }

    protected Codec<? extends ChunkGenerator> codec() {
        return null;
    }

    public abstract ChunkGenerator withSeed(long seed);

    public BiomeSource getBiomeSource() {
        return this.runtimeBiomeSource;
    }

    public StructureSettings getStructureSettings() {
        return this.settings;
    }

    /** The settings of this kind of generator (the flat one's layers), as the chunk data's context names them; none here. */
    public Object getSettings() {
        return null;
    }

    /** Whether a ring structure (strongholds) has a start in the chunk; the stand-in places none. */
    public boolean contains(ChunkPos pos) {
        return false;
    }

    /** The host samples the climate; the stand-in has none. */
    public ClimateSampling.ClimateSampler climateSampler() {
        return null;
    }

    /** The biome at a quart position, from the biome source and this generator's climate. */
    public Biome getNoiseBiome(int x, int y, int z) {
        return this.biomeSource.getNoiseBiome(x, y, z, this.climateSampler());
    }

    public CompletableFuture<BaseChunk> createBiomes(Registries<Biome> registry, Executor executor, BlendedChunk blender, StructureManager structures, BaseChunk chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public CompletableFuture<BaseChunk> fillFromNoiseAsync(Executor executor, BlendedChunk blender, StructureManager structures, BaseChunk chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public CompletableFuture<BaseChunk> fillFromNoise(Executor executor, BlendedChunk blender, StructureManager structures, BaseChunk chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public void applyCarvers(ChunkRegion region, StructureManager structures, BaseChunk chunk) {
    }

    public void applyCarvers(ChunkRegion region, long seed, CellNoiseSampler sampler, StructureManager structures, BaseChunk chunk, GenerationStep.ResourceKey step) {
    }

    public void applyBiomeDecoration(ChunkRegion region) {
    }

    public void applyBiomeDecoration(ChunkRegion region, StructureManager structures, BaseChunk chunk) {
    }

    public void applyBiomeDecoration(ChunkRegion region, BaseChunk chunk, StructureManager structures) {
        this.applyBiomeDecoration(region, structures, chunk);
    }

    /** The host places the structure starts of the chunk; the stand-in places none. */
    public void createStructures(ServerInstance registryAccess, StructureManager structures, BaseChunk chunk, TemplateManager templates, long seed) {
    }

    public void buildSurface(ChunkRegion region, StructureManager structures, BaseChunk chunk) {
    }

    public void buildSurface(WorldGenLevel level, BaseChunk chunk, StructureManager structures) {
    }

    /** The host records which structure starts reach this chunk; the stand-in records none. */
    public void createReferences(WorldGenLevel level, StructureManager structures, BaseChunk chunk) {
    }

    public void spawnOriginalMobs(ChunkRegion region) {
    }

    public WeightedList<SpawnerConfig.SpawnEntry> getMobsAt(Biome biome, StructureManager structures, MobCategory category, BlockPos pos) {
        return biome.getSpawnerConfig().getEntries(category);
    }

    protected boolean containsBiome(Registries<Biome> registry, Predicate<ResourceKey<Biome>> predicate, Biome biome) {
        return false;
    }

    public int getGenDepth() {
        return 256;
    }

    public int getSeaLevel() {
        return 63;
    }

    public int getMinY() {
        return 0;
    }

    public int getSpawnHeight() {
        return 64;
    }

    public int getSpawnHeight(SectionRange range) {
        return 64;
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, SectionRange range) {
        return this.getSeaLevel();
    }

    public abstract BlockColumn getBaseColumn(int x, int z, SectionRange range);

    /** The nearest start of the structure feature within radius chunks; the stand-in generates no structures, so there is none. */
    @Nullable
    public BlockPos findNearestMapFeature(ServerLevel level, EntityAccess<?> feature, BlockPos pos, int radius, boolean skipExistingChunks) {
        return null;
    }
}
