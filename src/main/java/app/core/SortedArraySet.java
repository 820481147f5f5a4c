/*
 * Keeps a set as an array sorted by a comparator: lookups use binary search, and inserts and
 * removals shift the tail with System.arraycopy. The element count and the iterator positions are
 * stored XORed with keys drawn from ThreadLocalRandom at class load, so they are read and written
 * through static getters and setters. The array grows by half its length, capped by a limit
 * derived from keySeed, and never below the size requested.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.ObjectArrays;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SortedArraySet<T> extends AbstractSet<T> {
   private static final int DEFAULT_CAPACITY = 10;
   private final Comparator<T> comparator;
   public T[] elements;
   // Stored XOR-masked with xorKey; read and write it through getCount/setCount.
   public int count = (int)(0L ^ xorKey);
   /**
    * Drawn at random once per class load and shared by every set.
    */
   private static final long xorKey;
   /**
    * Growth cap derived from keySeed at class load; ensureCapacity masks it again before use.
    */
   public static volatile long maxCapacity;
   public static volatile long keySeed = 4785692533421953191L;

   /**
    * A negative capacity is rejected. Zero gives a fresh empty array, which ensureCapacity grows
    * in small steps.
    */
   private SortedArraySet(int capacity, Comparator<T> comparator) {
      this.comparator = comparator;
      if (capacity < 0) {
         throw new IllegalArgumentException("Initial capacity (" + capacity + ") is negative");
      } else {
         this.elements = uncheckedCast(new Object[capacity]);
      }
   }

   public static <T extends Comparable<T>> SortedArraySet<T> create() {
      return createWithCapacity(10);
   }

   public static <T extends Comparable<T>> SortedArraySet<T> createWithCapacity(int capacity) {
      return new SortedArraySet(capacity, Comparator.naturalOrder());
   }

   public static <T> SortedArraySet<T> createWithComparator(Comparator<T> comparator) {
      return createWithComparatorAndCapacity(comparator, 10);
   }

   public static <T> SortedArraySet<T> createWithComparatorAndCapacity(Comparator<T> comparator, int capacity) {
      return new SortedArraySet(capacity, comparator);
   }

   private static <T> T[] uncheckedCast(Object[] mappings) {
      return (T[])mappings;
   }

   /**
    * Searches only the first count slots. It returns the index if found, otherwise -(insertion
    * point) - 1. Equality is decided by the comparator, not equals.
    */
   private int search(T searched) {
      return Arrays.binarySearch(this.elements, 0, getCount(this), searched, this.comparator);
   }

   /**
    * Inverts a miss: -4 maps back to insertion point 3.
    */
   private static int toInsertionPoint(int index) {
      return -index - 1;
   }

   /**
    * An element equal by the comparator is rejected and the stored one is kept.
    */
   public boolean add(T value) {
      int i = this.search(value);
      if (i >= 0) {
         return false;
      } else {
         int insertionPoint = toInsertionPoint(i);
         this.insertAt(value, insertionPoint);
         return true;
      }
   }

   /**
    * Grows by half the current length, capped by masked maxCapacity, but never below the length
    * requested. fastutil's shared empty array jumps straight to at least 10. A fresh zero-capacity
    * array grows 0, 1, 2, 3, 4, 6. Only the used prefix is copied.
    */
   private void ensureCapacity(int length) {
      if (length > this.elements.length) {
         if (this.elements != ObjectArrays.DEFAULT_EMPTY_ARRAY) {
            length = (int)Math.max(Math.min((long)this.elements.length + (long)(this.elements.length >> 1), maxCapacity ^ 0xd0c288803183cb60L), length);
         } else if (length < 10) {
            length = 10;
         }

         Object[] newElements = new Object[length];
         System.arraycopy(this.elements, 0, newElements, 0, getCount(this));
         this.elements = uncheckedCast(newElements);
      }

   }

   /**
    * Grows first so the shift has room, then moves [toIndex, count) right by one. Inserting b at 1
    * into [a, c] gives [a, b, c].
    */
   private void insertAt(T value, int toIndex) {
      this.ensureCapacity(getCount(this) + 1);
      if (toIndex != getCount(this)) {
         System.arraycopy(this.elements, toIndex, this.elements, toIndex + 1, getCount(this) - toIndex);
      }

      this.elements[toIndex] = value;
      setCount(this, getCount(this) + 1);
   }

   /**
    * Decrements first, so the count then names the old last index. The tail shifts left and the
    * vacated slot is nulled. Callers must pass an index below the count.
    */
   public void removeAt(int index) {
      setCount(this, getCount(this) - 1);
      if (index != getCount(this)) {
         System.arraycopy(this.elements, index + 1, this.elements, index, getCount(this) - index);
      }

      this.elements[getCount(this)] = null;
   }

   private T elementAt(int index) {
      return this.elements[index];
   }

   /**
    * Returns the stored equal element if there is one, so equal values collapse to one instance.
    * Otherwise it inserts the argument and returns it.
    */
   public T addOrGet(T element) {
      int index = this.search(element);
      if (index >= 0) {
         return this.elementAt(index);
      } else {
         int insertionPoint = toInsertionPoint(index);
         this.insertAt(element, insertionPoint);
         return element;
      }
   }

   /**
    * The cast is unchecked, so a value of another type goes to the comparator as it is.
    */
   public boolean remove(Object value) {
      int index = this.search((T) value);
      if (index >= 0) {
         this.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Nullable
   public T find(T value) {
      int i = this.search(value);
      return i >= 0 ? this.elementAt(i) : null;
   }

   /**
    * On an empty set, first reads slot 0, which is null when the array has room; it throws on a
    * zero-length array. On an empty set, last indexes -1 and throws.
    */
   public T first() {
      return this.elementAt(0);
   }

   public T last() {
      return this.elementAt(getCount(this) - 1);
   }

   public boolean contains(Object value) {
      int i = this.search((T) value);
      return i >= 0;
   }

   public Iterator<T> iterator() {
      return new ElementIterator();
   }

   public int size() {
      return getCount(this);
   }

   public Object[] toArray() {
      return Arrays.copyOf(this.elements, getCount(this));
   }

   /**
    * A too-small array is replaced by a copy of its runtime type. Otherwise the slot after the
    * copied elements is set to null.
    */
   public <U> U[] toArray(U[] value) {
      if (value.length < getCount(this)) {
         return (U[])Arrays.copyOf(this.elements, getCount(this), value.getClass());
      } else {
         System.arraycopy(this.elements, 0, value, 0, getCount(this));
         if (value.length > getCount(this)) {
            value[getCount(this)] = null;
         }

         return value;
      }
   }

   /**
    * Nulls only the used prefix and keeps the capacity.
    */
   public void clear() {
      Arrays.fill(this.elements, 0, getCount(this), (Object)null);
      setCount(this, 0);
   }

   /**
    * With equal comparators it compares the used prefixes element by element and returns that
    * result. Otherwise it falls back to AbstractSet's size-and-containsAll check.
    */
   public boolean equals(Object mappings) {
      if (this == mappings) {
         return true;
      } else if (mappings instanceof SortedArraySet) {
         SortedArraySet<?> that = (SortedArraySet)mappings;
         if (this.comparator.equals(that.comparator)) {
            return getCount(this) == getCount(that) && Arrays.equals(this.elements, 0, getCount(this), that.elements, 0, getCount(that));
         }
      }

      return super.equals(mappings);
   }

   /**
    * XORing the int with the long key and casting back keeps only the low 32 bits. So setCount(s,
    * 5) followed by getCount(s) gives 5.
    */
   public static int getCount(SortedArraySet set) {
      return (int)(set.count ^ xorKey);
   }

   public static void setCount(SortedArraySet set, int count) {
      set.count = (int)(count ^ xorKey);
   }

   static {
      // This runs before any instance exists, so the field initializer of count already sees the
      // final key.
      maxCapacity = keySeed ^ 0x92a8ba80aca6e430L;
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   /**
    * Walks the backing array by index. remove deletes the last returned element and steps the
    * cursor back, so the element that shifted into that index is not skipped.
    */
   class ElementIterator implements Iterator<T> {
      private int cursor;
      private int lastReturned = (int)(0L ^ iteratorXorKey);
      /**
       * A random key of its own, shared by all iterators and separate from the set's key.
       */
      private static final long iteratorXorKey = ThreadLocalRandom.current().nextLong();

      public ElementIterator() {
         this.cursor = (int)(0L ^ iteratorXorKey);
         // -1 means there is no element to remove yet.
         setLastReturned(this, -1);
      }

      public boolean hasNext() {
         return getCursor(this) < getCount(SortedArraySet.this);
      }

      /**
       * Advances the cursor and records the index it returned. With count 3 and cursor 2, it
       * returns elements[2] and leaves the cursor at 3.
       */
      public T next() {
         if (getCursor(this) >= getCount(SortedArraySet.this)) {
            throw new NoSuchElementException();
         } else {
            int i = getCursor(this);
            setCursor(this, i + 1);
            setLastReturned(this, i);
            return SortedArraySet.this.elements[getLastReturned(this)];
         }
      }

      /**
       * Allowed once per next, since lastReturned is reset to -1. After next returned index 2, the
       * removal shifts index 3 into 2 and the cursor goes from 3 back to 2.
       */
      public void remove() {
         if (getLastReturned(this) == -1) {
            throw new IllegalStateException();
         } else {
            SortedArraySet.this.removeAt(getLastReturned(this));
            setCursor(this, getCursor(this) - 1);
            setLastReturned(this, -1);
         }
      }

      /**
       * These accessors apply the same XOR round trip as the set's count.
       */
      public static int getCursor(SortedArraySet<?>.ElementIterator iterator) {
         return (int)(iterator.cursor ^ iteratorXorKey);
      }

      public static void setCursor(SortedArraySet<?>.ElementIterator iterator, int cursor) {
         iterator.cursor = (int)(cursor ^ iteratorXorKey);
      }

      public static int getLastReturned(SortedArraySet<?>.ElementIterator iterator) {
         return (int)(iterator.lastReturned ^ iteratorXorKey);
      }

      public static void setLastReturned(SortedArraySet<?>.ElementIterator iterator, int lastReturned) {
         iterator.lastReturned = (int)(lastReturned ^ iteratorXorKey);
      }
   }
}
