/*
 * A block-state provider that builds a candidate list from a second, slow noise field, seeded with
 * the same seed and scaled by slowScale, and lets pickState choose one using the base scale. The
 * centre sample sets how many candidates to gather, and each candidate comes from indexFor on a
 * sample taken at a stepped offset. The codec puts variety (1..64), slow_noise and slow_scale
 * ahead of the base fields.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;

public class NoisePatchFeature extends WeightedStates {
   public static final Codec<NoisePatchFeature> CODEC = RecordCodecBuilder.create(
      instance -> instance.group(
               IntRange.codec(1, 64).fieldOf("variety").forGetter(noise2 -> noise2.variety),
               NormalNoise.NormalNoiseParams.CODEC.fieldOf("slow_noise").forGetter(noise2 -> noise2.slowNoise),
               Codecs.POSITIVE_FLOAT.fieldOf("slow_scale").forGetter(noise2 -> noise2.slowScale)
            )
            .and(codecFields(instance))
            .apply(instance, NoisePatchFeature::new)
   );
   private final IntRange variety;
   private final NormalNoise.NormalNoiseParams slowNoise;
   private final float slowScale;
   private final NormalNoise noiseSampler2;
   public static volatile long minNoise;
   public static volatile long stepX;
   public static volatile long stepZ;
   public static volatile long offsetKey;
   public static volatile long spreadKey;
   public static volatile long seedKey = 1252776640100769798L;

   // Derived keys are XOR-decoded from the seed keys.
   static {
      spreadKey = -5867414370771929833L;
      offsetKey = -5867414370771950148L;
      stepZ = offsetKey ^ 0x8f8e89a024e12178L;
      stepX = spreadKey ^ 0x8f8e89a024e12178L;
      minNoise = seedKey ^ 0x8f8e89a024e12178L;
   }

   public NoisePatchFeature(
      IntRange variety, NormalNoise.NormalNoiseParams slowNoise, float slowScale, long seed, NormalNoise.NormalNoiseParams noise, float scale, List<CachedBlockState> states
   ) {
      super(seed, noise, scale, states);
      this.variety = variety;
      this.slowNoise = slowNoise;
      this.slowScale = slowScale;
      this.noiseSampler2 = NormalNoise.create(new RandomSourceFactory(new LegacyRandomSource(seed)), slowNoise);
   }

   @Override
   protected BlockStateProviderType<?> getType() {
      return BlockStateProviderType.NOISE_PATCH;
   }

   @Override
   public CachedBlockState getState(Random randomSource, BlockPos pos) {
      double centerNoise = this.sampleNoise(pos);
      // The centre noise is mapped with clamping onto variety min..max+1, and the int cast
      // truncates, which is why the upper target is max+1 rather than max.
      int i = (int)MathHelper.clampedMap(centerNoise, (double)Double.longBitsToDouble(minNoise ^ 0x211c48175cfc017eL), 1.0, this.variety.getMin(), this.variety.getMax() + 1);
      List<CachedBlockState> list = Lists.newArrayListWithCapacity(i);

      for (int j = 0; j < i; j++) {
         // Candidate j is sampled j steps along x and z from pos, so j = 0 reads the centre again;
         // if i is 0 the list stays empty.
         double sample = this.sampleNoise(pos.offset((int)(j * (int) (stepX ^ 0x211c48175cfc017eL)), 0, (int)j * (int)(stepZ ^ 0x211c48175cfc017eL)));
         list.add(indexFor(this.states, sample));
      }

      return pickState(list, pos, this.scale);
   }

   protected double sampleNoise(BlockPos pos) {
      // Each coordinate goes through float before it is widened to double, so large coordinates
      // lose the precision of that float product.
      return this.noiseSampler2.getValue((double)((float)pos.getX() * this.slowScale), (double)((float)pos.getY() * this.slowScale), (double)((float)pos.getZ() * this.slowScale));
   }
}
