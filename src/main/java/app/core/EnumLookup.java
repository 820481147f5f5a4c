/*
 * Precomputes one value per RenderType3 constant into the array slot given by its getIndex, so get
 * is a plain array read. The constructor throws if any slot ends up null, whether the function
 * returned null or the indices leave a gap.
 */
package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

public class EnumLookup<T> {
   private T[] values = (T[]) (new Object[RenderType3.VALUES.length]);
   private Supplier<T> supplier;

   public EnumLookup(final Function<RenderType3, T> function) {
      RenderType3[] goalTypes = RenderType3.VALUES;
      values = (T[]) (new Object[goalTypes.length]);

      for (int i = 0; i < goalTypes.length; i++) {
         RenderType3 goal = goalTypes[i];
         T t = function.apply(goal);
         values[goal.getIndex()] = t;
      }
      for (int i = 0; i < values.length; i++)
         if (values[i] == null)
            throw new RuntimeException("Missing value at index: " + i);
   }

   public T get(RenderType3 goal) {
      return values[goal.getIndex()];
   }

   public Collection<T> getAll() {
      return Arrays.asList(values);
   }
}
