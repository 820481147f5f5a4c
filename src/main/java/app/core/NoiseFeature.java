/*
 * Base for block-state providers driven by seeded noise. Subclasses share the seed, noise
 * parameter and scale fields, build their codec on the group of these three, and read values
 * through sampleNoise. The sampler is built once per instance from the seed, so equal seeds and
 * parameters give equal noise.
 */
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class NoiseFeature extends BlockStateProvider {
   protected final long seed;
   protected final NormalNoise.NormalNoiseParams noiseParams;
   protected final float scale;
   protected final NormalNoise noiseSampler;

   /**
    * Gives subclass codecs the "seed", "noise" and "scale" fields, and subclasses append their own
    * fields to this group.
    */
   protected static <P extends NoiseFeature> Products.P3<RecordCodecBuilder.Mu<P>, Long, NormalNoise.NormalNoiseParams, Float> createCodecGroup(RecordCodecBuilder.Instance<P> instance) {
      return instance.group(Codec.LONG.fieldOf("seed").forGetter((feature) -> {
         return feature.seed;
      }), NormalNoise.NormalNoiseParams.CODEC.fieldOf("noise").forGetter((feature) -> {
         return feature.noiseParams;
      }), Codecs.FLOAT.fieldOf("scale").forGetter((feature) -> {
         return feature.scale;
      }));
   }

   protected NoiseFeature(long seed, NormalNoise.NormalNoiseParams noiseParams, float scale) {
      this.seed = seed;
      this.noiseParams = noiseParams;
      this.scale = scale;
      this.noiseSampler = NormalNoise.create(new RandomSourceFactory(new LegacyRandomSource(seed)), noiseParams);
   }

   /**
    * Scales all three coordinates by frequency before sampling; for example, pos (10, 64, -4) at
    * 0.5 reads noise at (5, 32, -2).
    */
   protected double sampleNoise(BlockPos pos, double frequency) {
      return this.noiseSampler.getValue(pos.getX() * frequency, pos.getY() * frequency, pos.getZ() * frequency);
   }
}
