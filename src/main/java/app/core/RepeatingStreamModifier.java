package app.core;

import java.util.Random;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Yields the given position as many times as {@link #countCopies} returns.
 */
public abstract class RepeatingStreamModifier extends SpawnRule2 {
   protected abstract int countCopies(Random random, BlockPos pos);

   @Override
   public Stream<BlockPos> spawn(Provider context, Random random, BlockPos pos) {
      // A count of zero or less yields an empty stream. Every element is the same pos instance.
      return IntStream.range(0, this.countCopies(random, pos)).mapToObj(i -> pos);
   }
}
