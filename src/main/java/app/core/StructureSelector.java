/*
 * Functional interface that maps a generation context to an optional generation step. Its helpers
 * build a selector from a predicate and make a predicate that tests the biome at the surface in
 * the middle of a chunk. GenerationContext bundles the generator, biome source, seed, chunk
 * position, config, height accessor, biome filter, template manager and server instance. It also
 * computes surface heights at the corners of a rectangle.
 */
package app.core;

import java.util.Optional;
import java.util.function.Predicate;

@FunctionalInterface
public interface StructureSelector<C extends EntryProvider> {
   Optional<ChunkGenerationStep<C>> selectStructure(GenerationContext<C> context);

   /**
    * The Optional is built once and reused. The returned selector gives the generator only when
    * the predicate passes and is empty otherwise.
    */
   static <C extends EntryProvider> StructureSelector<C> always(Predicate<GenerationContext<C>> predicate, ChunkGenerationStep<C> generator) {
      Optional<ChunkGenerationStep<C>> optional = Optional.of(generator);
      return context -> predicate.test(context) ? optional : Optional.empty();
   }

   static <C extends EntryProvider> Predicate<GenerationContext<C>> hasHeightmap(Heightmap.Types type) {
      // The predicate uses the given heightmap type to find the surface y at the chunk's middle
      // and checks the biome there.
      return context -> context.testBiomeAtCenter(type);
   }

   final class GenerationContext<C extends EntryProvider> {
      private final ChunkGenerator settings;
      private final BiomeSource biomeSource;
      private final long seed;
      private final ChunkPos chunkPos;
      private final C config;
      private final SectionRange heightAccessor;
      private final Predicate<Biome> validBiome;
      private final TemplateManager structureManager;
      private final ServerInstance dimensionRegistry;

      public GenerationContext(ChunkGenerator settings, BiomeSource biomeSource, long seed, ChunkPos chunkPos, C config, SectionRange heightAccessor, Predicate<Biome> validBiome, TemplateManager structureManager, ServerInstance dimensionRegistry) {
         this.settings = settings;
         this.biomeSource = biomeSource;
         this.seed = seed;
         this.chunkPos = chunkPos;
         this.config = config;
         this.heightAccessor = heightAccessor;
         this.validBiome = validBiome;
         this.structureManager = structureManager;
         this.dimensionRegistry = dimensionRegistry;
      }

      /**
       * Block coordinates are converted to quart coordinates before the noise biome lookup, and
       * the result is whatever the validBiome filter says about it.
       */
      public boolean testBiomeAtCenter(Heightmap.Types type) {
         int x = this.chunkPos.getMiddleBlockX();
         int z = this.chunkPos.getMiddleBlockZ();
         int y = this.settings.getBaseHeight(x, z, type, this.heightAccessor);
         Biome biome = this.settings.getNoiseBiome(BiomeCoords.toQuart(x), BiomeCoords.toQuart(y), BiomeCoords.toQuart(z));
         return this.validBiome.test(biome);
      }

      public int[] cornerHeights(int x, int width, int z, int length) {
         // Heights are returned in the order (x, z), (x, z + length), (x + width, z), (x + width,
         // z + length), all from the WORLD_SURFACE_WG heightmap.
         return new int[]{this.settings.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, this.heightAccessor), this.settings.getBaseHeight(x, z + length, Heightmap.Types.WORLD_SURFACE_WG, this.heightAccessor), this.settings.getBaseHeight(x + width, z, Heightmap.Types.WORLD_SURFACE_WG, this.heightAccessor), this.settings.getBaseHeight(x + width, z + length, Heightmap.Types.WORLD_SURFACE_WG, this.heightAccessor)};
      }

      public int minSurfaceHeight(int x, int z) {
         // The arguments act as width and length measured from the chunk's minimum corner;
         // minSurfaceHeight(5, 5) samples that corner and the points 5 blocks along each axis,
         // then keeps the lowest of the four.
         int[] is = this.cornerHeights(this.chunkPos.getMinBlockX(), x, this.chunkPos.getMinBlockZ(), z);
         return Math.min(Math.min(is[0], is[1]), Math.min(is[2], is[3]));
      }

      public ChunkGenerator settings() {
         return this.settings;
      }

      public BiomeSource biomeSource() {
         return this.biomeSource;
      }

      public long seed() {
         return this.seed;
      }

      public ChunkPos chunkPos() {
         return this.chunkPos;
      }

      public C config() {
         return this.config;
      }

      public SectionRange heightAccessor() {
         return this.heightAccessor;
      }

      public Predicate<Biome> validBiome() {
         return this.validBiome;
      }

      public ServerInstance dimensionRegistry() {
         return this.dimensionRegistry;
      }

      public TemplateManager structureManager() {
         return this.structureManager;
      }
   }
}
