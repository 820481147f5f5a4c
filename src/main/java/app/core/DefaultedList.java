/*
 * A List that forwards reads and writes to a backing list, rejects null on set and add, and may
 * hold a fill value. The static factories choose the backing list and the fill. clear() empties
 * the list when there is no fill; when there is one, it overwrites every slot with the fill and
 * the size stays the same.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

public class DefaultedList<E> extends AbstractList<E> {
   private final List<E> delegate;
   /**
    * Null means clear() removes the elements; non-null means clear() resets each slot to this
    * value.
    */
   @Nullable
   private final E fill;

   public static <E> DefaultedList<E> newList() {
      return new DefaultedList<>(Lists.newArrayList(), (E)null);
   }

   public static <E> DefaultedList<E> withCapacity(int capacity) {
      return new DefaultedList<>(Lists.newArrayListWithCapacity(capacity), (E)null);
   }

   /**
    * The list is backed by Arrays.asList, so it has exactly size slots, each starting as fill, and
    * cannot grow or shrink.
    */
   public static <E> DefaultedList<E> filled(int size, E fill) {
      Validate.notNull(fill);
      Object[] values = new Object[size];
      Arrays.fill(values, fill);
      return new DefaultedList<>(Arrays.asList((E[])values), fill);
   }

   @SafeVarargs
   public static <E> DefaultedList<E> of(E fill, E... elements) {
      return new DefaultedList<>(Arrays.asList(elements), fill);
   }

   protected DefaultedList(List<E> delegate, @Nullable E fill) {
      this.delegate = delegate;
      this.fill = fill;
   }

   @Nonnull
   public E get(int index) {
      return this.delegate.get(index);
   }

   public E set(int index, E element) {
      Validate.notNull(element);
      return this.delegate.set(index, element);
   }

   public void add(int index, E element) {
      Validate.notNull(element);
      this.delegate.add(index, element);
   }

   public E remove(int index) {
      return this.delegate.remove(index);
   }

   public int size() {
      return this.delegate.size();
   }

   public void clear() {
      if (this.fill == null) {
         super.clear();
      } else {
         // Example: filled(3, a) followed by set(1, b) gives [a, b, a]; clear() then yields [a, a,
         // a], still of size 3.
         for(int i = 0; i < this.size(); ++i) {
            this.set(i, this.fill);
         }
      }

   }
}
