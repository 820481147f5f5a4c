/*
 * Carver settings read and written through CODEC. The codec limits the probability to 0 to 1 and
 * passes it to CarverConfigBase. Its "y" key maps to height, and the other keys map to yScale,
 * lavaLevel and debugSettings. A missing debug_settings entry decodes as
 * CarverDebugSettings.DEFAULT.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class CarverConfig extends CarverConfigBase {
   public static final MapCodec<CarverConfig> CODEC = RecordCodecBuilder.mapCodec(
      policy -> policy.group(
            Codec.floatRange(0.0F, 1.0F).fieldOf("probability").forGetter(config -> config.probability),
            IntProvider.CODEC.fieldOf("y").forGetter(config -> config.height),
            ValueProvider.CODEC.fieldOf("yScale").forGetter(config -> config.yScale),
            VerticalAnchor.CODEC.fieldOf("lava_level").forGetter(config -> config.lavaLevel),
            CarverDebugSettings.CODEC.optionalFieldOf("debug_settings", CarverDebugSettings.DEFAULT).forGetter(config -> config.debugSettings)
         )
         .apply(policy, CarverConfig::new)
   );
   public final IntProvider height;
   public final ValueProvider yScale;
   public final VerticalAnchor lavaLevel;
   public final CarverDebugSettings debugSettings;

   public CarverConfig(float probability, IntProvider height, ValueProvider yScale, VerticalAnchor lavaLevel, CarverDebugSettings debugSettings) {
      super(probability);
      this.height = height;
      this.yScale = yScale;
      this.lavaLevel = lavaLevel;
      this.debugSettings = debugSettings;
   }
}
