/*
 * Pairs a placed feature with a chance between 0 and 1, and can be read and written as a "feature"
 * field and a "chance" field. place delegates directly to the feature and does not read the
 * chance.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.Supplier;

public class RandomFeatureConfig {

   /**
    * floatRange rejects a chance outside 0 to 1 when decoding. nonNullSupplierCheck is applied in
    * both directions of the feature field.
    */
   public static final Codec<RandomFeatureConfig> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(PlacedFeature.HOLDER_CODEC.fieldOf("feature").flatXmap(Codecs.nonNullSupplierCheck(), Codecs.nonNullSupplierCheck()).forGetter((randomFeatureConfig) -> {
         return randomFeatureConfig.feature;
      }), Codec.floatRange(0.0F, 1.0F).fieldOf("chance").forGetter((randomFeatureConfig) -> {
         return randomFeatureConfig.chance;
      })).apply(instance, RandomFeatureConfig::new);
   });
   public final Supplier<PlacedFeature> feature;
   public final float chance;

   /**
    * Wraps the feature in a supplier that returns this same instance every time.
    */
   public RandomFeatureConfig(PlacedFeature placedFeature, float chance) {
      this(() -> {
         return placedFeature;
      }, chance);
   }

   private RandomFeatureConfig(Supplier<PlacedFeature> supplier, float chance) {
      this.feature = supplier;
      this.chance = chance;
   }

   /**
    * Calls placeWithoutCheck on the supplied feature and returns its result. The chance is not
    * read here.
    */
   public boolean place(WorldGenLevel level, ChunkGenerator generator, Random random, BlockPos pos) {
      return this.feature.get().placeWithoutCheck(level, generator, random, pos);
   }
}
