/*
 * Placement modifier that repeats a position a number of times, sampling the count afresh from its
 * IntProvider2 for each position. of(int) wraps a constant provider. The codec reads and writes
 * the provider under the "count" field, limited to the range 0 to 256.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class CountPlacement extends RepeatingStreamModifier {
   public static final Codec<CountPlacement> CODEC;
   private final IntProvider2 count;

   private CountPlacement(IntProvider2 intProvider) {
      this.count = intProvider;
   }

   public static CountPlacement of(IntProvider2 intProvider) {
      return new CountPlacement(intProvider);
   }

   public static CountPlacement of(int i) {
      return of(ConstantInt2.of(i));
   }

   @Override
   protected int countCopies(Random random, BlockPos blockPos) {
      return this.count.sample(random);
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.COUNT;
   }

   static {
      // Decoding builds through the private constructor and encoding reads count back, so the two
      // directions round-trip the same provider.
      CODEC = IntProvider2.createRange(0, 256).fieldOf("count").xmap(CountPlacement::new, (countPlacement) -> {
         return countPlacement.count;
      }).codec();
   }
}
