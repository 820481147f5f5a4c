/*
 * Wraps one IntProvider as a height setting; the codec reads and writes it under the field
 * "height" and builds instances through the constructor.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class HeightConfig implements EntryProvider {
   public static final Codec<HeightConfig> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(IntProvider.CODEC.fieldOf("height").forGetter((config) -> {
         return config.height;
      })).apply(instance, HeightConfig::new);
   });
   public final IntProvider height;

   public HeightConfig(IntProvider height) {
      this.height = height;
   }
}
