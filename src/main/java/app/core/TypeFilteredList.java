/*
 * Wraps a set of values together with the narrowest class shared by all of them. contains rejects
 * values that are not instances of that class before consulting the set. getValues returns a list
 * copied once from the set at construction, in the set's iteration order.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

public class TypeFilteredList<T> implements Tag3<T>
{
   private final ImmutableList<T> items;
   private final Set<T> itemSet;
   @VisibleForTesting
   protected final Class<?> type;
   
   protected TypeFilteredList(final Set<T> itemSet, final Class<?> type) {
      this.type = type;
      this.itemSet = itemSet;
      this.items = ImmutableList.copyOf(itemSet);
   }
   
   public static <T> TypeFilteredList<T> empty() {
      // Void.class has no instances, so contains is false for every value, null included.
      return new TypeFilteredList<>(ImmutableSet.of(), Void.class);
   }
   
   public static <T> TypeFilteredList<T> fromSet(final Set<T> values) {
      return new TypeFilteredList<T>(values, typeOf(values));
   }
   
   @Override
   public boolean contains(final T value) {
      // null is never an instance, so it returns false without touching the set.
      return this.type.isInstance(value) && this.itemSet.contains(value);
   }
   
   @Override
   public List<T> getValues() {
      return (List<T>)this.items;
   }
   
   private static <T> Class<?> typeOf(final Set<T> values) {
      if (values.isEmpty()) {
         return Void.class;
      }
      Class<?> oclass = null;
      for (final T t : values) {
         if (oclass == null) {
            oclass = t.getClass();
         }
         else {
            oclass = commonSuperclass(oclass, t.getClass());
         }
      }
      return oclass;
   }
   
   private static Class<?> commonSuperclass(Class<?> first, final Class<?> second) {
      // Climbs first's superclass chain until it is a supertype of second; e.g. Integer and Long
      // meet at Number. It stops at Object at the latest, since every class returned by getClass
      // extends it.
      while (!first.isAssignableFrom(second)) {
         first = first.getSuperclass();
      }
      return first;
   }
}
