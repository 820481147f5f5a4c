/*
 * Pairs a mineshaft type with a probability. Its codec reads and writes them under "probability"
 * and "type", and decoding rejects any probability outside 0 to 1.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

public class ProbabilityEntry implements EntryProvider {
   public final float probability;
   public final MineshaftType type;
   public static final Codec<ProbabilityEntry> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(Codec.floatRange(0.0F, 1.0F).fieldOf("probability").forGetter((entry) -> {
         return entry.probability;
      }), MineshaftType.CODEC.fieldOf("type").forGetter((entry) -> {
         return entry.type;
      })).apply(instance, (BiFunction<Float, MineshaftType, ProbabilityEntry>) ProbabilityEntry::new);
   });

   public ProbabilityEntry(float probability, MineshaftType type) {
      super();
      this.probability = probability;
      this.type = type;
   }
}
