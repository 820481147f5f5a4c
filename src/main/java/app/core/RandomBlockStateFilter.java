/*
 * Accepts a block state only when it is the exact stored state and a random draw falls under the
 * stored probability; CODEC7 maps these two values to the fields block_state and probability.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiFunction;

public class RandomBlockStateFilter extends BlockPredicate {

   public static final Codec<RandomBlockStateFilter> CODEC7 = RecordCodecBuilder.create((instance) -> {
      return instance.group(CachedBlockState.CODEC.fieldOf("block_state").forGetter((blockpredicate_e) -> {
         return blockpredicate_e.blockState;
      }), Codec.FLOAT.fieldOf("probability").forGetter((blockpredicate_e) -> {
         return blockpredicate_e.probability;
      })).apply(instance, (BiFunction<CachedBlockState, Float, RandomBlockStateFilter>) RandomBlockStateFilter::new);
   });
   private final CachedBlockState blockState;
   private final float probability;

   public RandomBlockStateFilter(CachedBlockState iblockdata, float f) {
      this.blockState = iblockdata;
      this.probability = f;
   }

   @Override
   public boolean test(CachedBlockState iblockdata, Random random) {
      // States are compared by reference, and the draw happens only after a match, so nonmatching
      // states consume no random values; with probability 0.25 a matching state passes when
      // nextFloat returns 0.1 but not 0.3, and probability 0 never passes.
      return iblockdata == this.blockState && random.nextFloat() < this.probability;
   }

   @Override
   protected PredicateType<?> getType() {
      return PredicateType.RANDOM_BLOCKSTATE_TEST;
   }
}
