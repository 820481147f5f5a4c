// Stand-in for the base game's empty tick container (holds and accepts no ticks) (host class, not rebuilt).
package app.core;

public final class EmptyTicks<T> implements TypedHolder2<T> {
   private static final EmptyTicks<Object> INSTANCE = new EmptyTicks<>();

   @SuppressWarnings("unchecked")
   public static <T> EmptyTicks<T> empty() {
      return (EmptyTicks<T>) INSTANCE;
   }

   public void setSink(ScheduledTick<T> tick) {
   }

   public boolean accepts(BlockPos pos, T value) {
      return false;
   }

   public int getPriority() {
      return 0;
   }
}
