/*
 * Immutable bundle of what one feature placement needs: level, chunk generator, random source,
 * origin position, config and an optional top-level configured feature. Each value has a short
 * accessor and a get-prefixed twin that delegates to it, so both styles return the same object;
 * getFeature is the twin of topFeature.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public class FeatureContext<FC extends EntryProvider> {
   private final Optional<ConfiguredFeature2<?, ?>> topFeature;
   private final WorldGenLevel level;
   private final ChunkGenerator chunkGenerator;
   private final Random random;
   private final BlockPos origin;
   private final FC config;

   /**
    * The Optional and every other argument are stored as given; nothing here checks for null.
    */
   public FeatureContext(Optional<ConfiguredFeature2<?, ?>> optional, WorldGenLevel level, ChunkGenerator chunkGenerator, Random random, BlockPos origin, FC config) {
      this.topFeature = optional;
      this.level = level;
      this.chunkGenerator = chunkGenerator;
      this.random = random;
      this.origin = origin;
      this.config = config;
   }

   public Optional<ConfiguredFeature2<?, ?>> topFeature() {
      return this.topFeature;
   }

   public WorldGenLevel level() {
      return this.level;
   }

   public ChunkGenerator chunkGenerator() {
      return this.chunkGenerator;
   }

   public Random random() {
      return this.random;
   }

   public BlockPos origin() {
      return this.origin;
   }

   public FC config() {
      return this.config;
   }

   public WorldGenLevel getLevel() {
      return this.level();
   }

   public ChunkGenerator getChunkGenerator() {
      return this.chunkGenerator();
   }

   public Random getRandom() {
      return this.random();
   }

   public BlockPos getOrigin() {
      return this.origin();
   }

   public FC getConfig() {
      return this.config();
   }

   public Optional<ConfiguredFeature2<?, ?>> getFeature() {
      return this.topFeature();
   }
}
