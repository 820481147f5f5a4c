/*
 * Holds an ambient sound reference and a per-tick chance. CODEC maps the two to and from
 * serialized data under the keys "sound" and "tick_chance".
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class AmbientSoundConfig {
   /**
    * fieldOf makes both keys required, so decoding fails if either is absent. The double is not
    * range-checked, and the getters supply the values for encoding.
    */
   public static final Codec<AmbientSoundConfig> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(IdentifierHolder.CODEC.fieldOf("sound").forGetter((config) -> {
         return config.sound;
      }), Codec.DOUBLE.fieldOf("tick_chance").forGetter((config) -> {
         return config.tickChance;
      })).apply(instance, AmbientSoundConfig::new);
   });
   private final IdentifierHolder sound;
   private final double tickChance;

   public AmbientSoundConfig(IdentifierHolder sound, double tickChance) {
      this.sound = sound;
      this.tickChance = tickChance;
   }

   public IdentifierHolder getSound() {
      return this.sound;
   }

   public double getTickChance() {
      return this.tickChance;
   }
}
