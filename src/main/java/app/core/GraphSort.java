/*
 * Depth-first helper for topological ordering: each value reaches the consumer only after every
 * value it depends on.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class GraphSort {
   private GraphSort() {
   }

   // Depth-first visit; returns true when a cycle is found, otherwise hands finished values to the consumer.
   public static <T> boolean visit(Map<T, Set<T>> data, Set<T> unmarked, Set<T> path, Consumer<T> consumer, T value) {
      if (unmarked.contains(value)) {
         return false;
      } else if (path.contains(value)) {
         return true;
      } else {
         path.add(value);

         // For example, with data {a: [b]}, visiting a emits b and then a.
         for(T t : data.getOrDefault(value, ImmutableSet.of())) {
            if (visit(data, unmarked, path, consumer, t)) {
               return true;
            }
         }

         path.remove(value);
         // Marking before emitting makes later visits return at once, so each value is emitted
         // once; on a cycle, path keeps the chain.
         unmarked.add(value);
         consumer.accept(value);
         return false;
      }
   }
}
