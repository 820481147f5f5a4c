/*
 * Chooses how many copies to place at a position. It samples a shared noise field at the
 * position's x and z, each divided by one fixed scale, and compares the sample with a threshold.
 * The three settings come from a codec with the fields noise_level, below_noise and above_noise.
 * Because the constructor is private, outside code builds instances only through the codec or
 * create().
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class NoiseThresholdCondition extends RepeatingStreamModifier {
   public static final Codec<NoiseThresholdCondition> CODEC24 = RecordCodecBuilder.create((instance) -> {
      return instance.group(Codec.DOUBLE.fieldOf("noise_level").forGetter((condition) -> {
         return condition.noiseLevel;
      }), Codec.INT.fieldOf("below_noise").forGetter((condition) -> {
         return condition.belowNoise;
      }), Codec.INT.fieldOf("above_noise").forGetter((condition) -> {
         return condition.aboveNoise;
      })).apply(instance, NoiseThresholdCondition::new);
   });
   private final double noiseLevel;
   private final int belowNoise;
   private final int aboveNoise;
   /**
    * The static initializer sets keyB from keyA. countCopies reinterprets keyB XOR a constant as
    * the double divisor, so changing either field changes the noise scale.
    */
   public static volatile long keyB;
   public static volatile long keyA = -1154351753934763941L;

   private NoiseThresholdCondition(double noiseLevel, int belowNoise, int aboveNoise) {
      super();
      this.noiseLevel = noiseLevel;
      this.belowNoise = belowNoise;
      this.aboveNoise = aboveNoise;
   }

   public static NoiseThresholdCondition create(double noiseLevel, int belowNoise, int aboveNoise) {
      return new NoiseThresholdCondition(noiseLevel, belowNoise, aboveNoise);
   }

   @Override
   protected int countCopies(Random random, BlockPos pos) {
      // The same divisor scales both x and z; the final false argument is passed straight to the
      // sampler.
      double noise = Biome.noiseSampler.sample((double)pos.getX() / Double.longBitsToDouble(keyB ^ 0x8c7dc7c86d19dd40L), (double)pos.getZ() / Double.longBitsToDouble(keyB ^ 0x8c7dc7c86d19dd40L), false);
      // Only samples strictly below noiseLevel give belowNoise; a sample equal to the threshold
      // gives aboveNoise.
      return noise < this.noiseLevel ? this.belowNoise : this.aboveNoise;
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.NOISE_THRESHOLD_COUNT;
   }

   static {
      // Derive the masked key used to decode the noise scale
      keyB = keyA ^ 0x23ee2cfa4dc7551bL;
   }
}
