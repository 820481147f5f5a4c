/*
 * Generates a flat showcase world with no terrain. Each chunk gets a barrier floor at y 60 and, at
 * y 70, a grid where every possible state of every registered block sits on its own odd-coordinate
 * cell. Noise filling, carving, decoration and mob spawning do nothing, and the climate sampler
 * returns the same zero target everywhere under a single plains biome source. The block list and
 * grid size are computed once at class load, so buildSurface and getBlockForCell only do
 * arithmetic per column.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class BiomeGridChunkGenerator extends ChunkGenerator {

   /**
    * Serialises the generator as just its biome registry; decoding rebuilds it through the
    * constructor.
    */
   public static final Codec<BiomeGridChunkGenerator> CODEC = RegistryLookupCodec.create(Registries.BIOME).xmap(BiomeGridChunkGenerator::new, BiomeGridChunkGenerator::getBiomeRegistry).stable().codec();
   private static final int CELL_SIZE = 2;
   /**
    * Despite its name, this holds block states, not biomes: every state of each registered block,
    * in the order the registry iterates them. That order fixes each state's index in the grid.
    */
   private static final List<CachedBlockState> GRID_BIOMES = StreamSupport.stream(Registries.BLOCK.spliterator(), false).flatMap((block) -> block.getStateDefinition().getPossibleStates().stream()).collect(Collectors.toList());
   /**
    * Width and height form a near-square grid that fits every state; for example, 10 states give
    * width ceil(sqrt 10) = 4 and height ceil(10 / 4) = 3.
    */
   private static final int GRID_WIDTH = MathHelper.ceil(MathHelper.sqrt((float)GRID_BIOMES.size()));
   private static final int GRID_HEIGHT = MathHelper.ceil((float)GRID_BIOMES.size() / (float)GRID_WIDTH);
   protected static final CachedBlockState DEFAULT_BLOCK = Blocks.AIR.defaultBlockState();
   protected static final CachedBlockState BARRIER_BLOCK = Blocks.BARRIER.defaultBlockState();
   public static final int BIOME_Y = 70;
   public static final int BARRIER_Y = 60;
   private final Registries<Biome> biomeRegistry;

   public BiomeGridChunkGenerator(Registries<Biome> biomeRegistry) {
      super(new SingleBiomeSource(biomeRegistry.getOrThrow(Biomes.PLAINS)), new StructureSettings(false));
      this.biomeRegistry = biomeRegistry;
   }

   public Registries<Biome> getBiomeRegistry() {
      return this.biomeRegistry;
   }

   @Override
   protected Codec<? extends ChunkGenerator> codec() {
      return CODEC;
   }

   @Override
   public ChunkGenerator withSeed(long seed) {
      // Output does not depend on the seed, so the same instance serves every seed.
      return this;
   }

   @Override
   public void applyBiomeDecoration(ChunkRegion region, StructureManager structures, BaseChunk chunk) {
   }

   @Override
   public void buildSurface(WorldGenLevel level, BaseChunk chunk, StructureManager structures) {
      BlockPos.MutablePos pos = new BlockPos.MutablePos();
      ChunkPos chunkPos = chunk.getPos();
      int chunkX = chunkPos.x;
      int chunkZ = chunkPos.z;

      // Visits all 256 columns of the chunk; the literal heights match BARRIER_Y and BIOME_Y.
      for(int dx = 0; dx < 16; ++dx) {
         for(int dz = 0; dz < 16; ++dz) {
            int x = SectionPos.toBlock(chunkX, dx);
            int z = SectionPos.toBlock(chunkZ, dz);
            level.setBlock(pos.set(x, 60, z), BARRIER_BLOCK, 2);
            CachedBlockState state = getBlockForCell(x, z);
            level.setBlock(pos.set(x, 70, z), state, 2);
         }
      }

   }

   @Override
   public CompletableFuture<BaseChunk> fillFromNoise(Executor executor, BlendedChunk blended, StructureManager structures, BaseChunk chunk) {
      // Returns the chunk unchanged, leaving it empty apart from what buildSurface places.
      return CompletableFuture.completedFuture(chunk);
   }

   @Override
   public int getBaseHeight(int x, int z, Heightmap.Types type, SectionRange range) {
      return 0;
   }

   @Override
   public BlockColumn getBaseColumn(int x, int z, SectionRange range) {
      return new BlockColumn(0, new CachedBlockState[0]);
   }

   // Each state occupies a cell at odd positive x/z; every other position gets the default block.
   public static CachedBlockState getBlockForCell(int x, int z) {
      CachedBlockState state =  DEFAULT_BLOCK;
      if (x > 0 && z > 0 && x % 2 != 0 && z % 2 != 0) {
         // Halving maps odd coordinates 1, 3, 5 to cells 0, 1, 2. For example, x 5 and z 3 give
         // cells 2 and 1 and index 2 * GRID_WIDTH + 1; an index at or past the list size leaves
         // DEFAULT_BLOCK.
         x /= 2;
         z /= 2;
         if (x <= GRID_WIDTH && z <= GRID_HEIGHT) {
            int index = MathHelper.abs(x * GRID_WIDTH + z);
            if (index < GRID_BIOMES.size()) {
               state = GRID_BIOMES.get(index);
            }

            return state;
         }
      }

      return state;
   }

   @Override
   public ClimateSampling.ClimateSampler climateSampler() {
      return (x, y, z) -> {
         return ClimateSampling.target(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
      };
   }

   @Override
   public void applyCarvers(ChunkRegion region, long seed, CellNoiseSampler sampler, StructureManager structures, BaseChunk chunk, GenerationStep.ResourceKey step) {
   }

   @Override
   public void spawnOriginalMobs(ChunkRegion region) {
   }

   @Override
   public int getSpawnHeight() {
      return 0;
   }

   @Override
   public int getGenDepth() {
      return 384;
   }

   @Override
   public int getSeaLevel() {
      return 63;
   }
}
