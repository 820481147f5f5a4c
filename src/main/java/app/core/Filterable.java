package app.core;

/**
 * Decides whether a value of type T is accepted at a block position.
 */
public interface Filterable<T> {
   void setSink(ScheduledTick<T> prediction);

   boolean accepts(BlockPos pos, T chunk);

   /** Callers' name for accepts: whether a tick of value is scheduled at pos. */
   default boolean hasScheduledTick(BlockPos pos, T value) { return this.accepts(pos, value); }

   int getPriority();
}
