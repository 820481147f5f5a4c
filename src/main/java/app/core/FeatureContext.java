package app.core;

import java.util.Optional;
import java.util.Random;

/**
 * An immutable bundle of the inputs for one feature placement. The references are stored as given,
 * not copied, and topFeature may be empty.
 */
public class FeatureContext<FC extends EntryProvider> {
   private final Optional<ConfiguredFeature2<?, ?>> topFeature;
   private final BlockGetter level;
   private final GenContext chunkGenerator;
   private final Random random;
   private final BlockPos origin;
   private final FC config;

   public FeatureContext(Optional<ConfiguredFeature2<?, ?>> optional, BlockGetter level, GenContext chunkGenerator, Random random, BlockPos origin, FC config) {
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

   public BlockGetter level() {
      return this.level;
   }

   public GenContext chunkGenerator() {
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
}
