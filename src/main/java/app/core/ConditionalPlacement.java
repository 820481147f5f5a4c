/*
 * Turns a yes-or-no placement test into a position stream: spawn yields the given position once
 * when the subclass's isValidPlacement accepts it, and an empty stream otherwise.
 */
package app.core;

import java.util.Random;
import java.util.stream.Stream;

public abstract class ConditionalPlacement extends SpawnRule2 {
   @Override
   public final Stream<BlockPos> spawn(Provider structureWorldAccess, Random random, BlockPos pos) {
      return this.isValidPlacement(structureWorldAccess, random, pos) ? Stream.of(pos) : Stream.of();
   }

   protected abstract boolean isValidPlacement(Provider structureWorldAccess, Random random, BlockPos pos);
}
