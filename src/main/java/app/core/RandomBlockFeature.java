/*
 * Matches a block state against one configured block and passes only a random share of the
 * matches. CODEC reads and writes the block and probability under the fields "block" and
 * "probability".
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class RandomBlockFeature extends BlockPredicate {
   public static final Codec<RandomBlockFeature> CODEC = RecordCodecBuilder.create((builder) -> builder
         .group(Registries.BLOCK
               .codec().fieldOf("block")
               .forGetter((f) -> f.block), Codec.FLOAT
               .fieldOf("probability")
               .forGetter((f) -> f.probability))
         .apply(builder, RandomBlockFeature::new));
   private final Block2 block;
   private final float probability;

   public RandomBlockFeature(Block2 block, float probability) {
      this.block = block;
      this.probability = probability;
   }

   @Override
   public boolean test(CachedBlockState state, Random rand) {
      // Because of the short-circuit, a random float is drawn only for matching states. nextFloat
      // lies in [0, 1), so a probability of 0.25 passes about a quarter of matches, 0 or less
      // never passes, and above 1 always passes.
      return state.isBlock(this.block) && rand.nextFloat() < this.probability;
   }

   @Override
   protected PredicateType<?> getType() {
      return PredicateType.RANDOM_BLOCK_TEST;
   }
}
