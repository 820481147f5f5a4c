/*
 * Pairs each registered feature-size kind with the codec that serialises it. Both constants are
 * registered under their names in Registries.FEATURE_SIZE_TYPE when the class initialises. The
 * private constructor makes register the only way to create an instance.
 */
package app.core;

import com.mojang.serialization.Codec;

public class FeatureSizeType<P extends ClippedHeightBase> {
   public static final FeatureSizeType<TwoLayersFeatureSize> TWO_LAYERS_FEATURE_SIZE = register("two_layers_feature_size", TwoLayersFeatureSize.CODEC);
   public static final FeatureSizeType<ThreeLayersFeatureSize> THREE_LAYERS_FEATURE_SIZE = register("three_layers_feature_size", ThreeLayersFeatureSize.CODEC);
   private final Codec<P> codec;

   private static <P extends ClippedHeightBase> FeatureSizeType<P> register(String name, Codec<P> codec) {
      return Registries.register(Registries.FEATURE_SIZE_TYPE, name, new FeatureSizeType<>(codec));
   }

   private FeatureSizeType(Codec<P> codec) {
      this.codec = codec;
   }

   public Codec<P> getCodec() {
      return this.codec;
   }
}
