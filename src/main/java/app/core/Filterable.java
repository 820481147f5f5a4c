package app.core;

/**
 * Decides whether a value of type T is accepted at a block position.
 */
public interface Filterable<T> {
   void setSink(ScheduledTick<T> prediction);

   boolean accepts(BlockPos pos, T chunk);

   int getPriority();
}
