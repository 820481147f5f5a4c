/*
 * A PositionMatcher that hands accepts to the matcher looked up for the given position, and
 * setSink to the one for the tick's own position. test always returns false and the priority is
 * always 0.
 */
package app.core;

import java.util.function.Function;

public class DelegatingFilter<T> implements PositionMatcher<T> {
   private final Function<BlockPos, TypedHolder2<T>> lookup;

   public DelegatingFilter(Function<BlockPos, TypedHolder2<T>> context) {
      this.lookup = context;
   }

   @Override
   public boolean accepts(BlockPos pos, T value) {
      return this.lookup.apply(pos).accepts(pos, value);
   }

   @Override
   public void setSink(ScheduledTick<T> queue) {
      this.lookup.apply(queue.position()).setSink(queue);
   }

   @Override
   public boolean test(BlockPos pos, T value) {
      return false;
   }

   @Override
   public int getPriority() {
      return 0;
   }
}
