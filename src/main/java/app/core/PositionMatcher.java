/*
 * Tests a value at a block position; add forwards a scheduled tick to setSink.
 */
package app.core;

public interface PositionMatcher<T> extends Filterable<T> {
   boolean test(BlockPos pos, T value);
   default void add(ScheduledTick<T> tick) { this.setSink(tick); }
}
