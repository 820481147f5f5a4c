// Stand-in for the base game's chat line record (host class, not rebuilt): the tick it was added (getIndex), the line (getValue) and its message id (getCount).
package app.core;

public class IndexedValue<T> {
   private final int index;
   private final T value;
   private final int count;

   public IndexedValue(int index, T value, int count) {
      this.index = index;
      this.value = value;
      this.count = count;
   }

   public int getIndex() {
      return this.index;
   }

   public T getValue() {
      return this.value;
   }

   public int getCount() {
      return this.count;
   }
}
