/*
 * Assigns integer ids to objects by identity (==, System.identityHashCode) and looks them up both
 * ways. The keys array is an open-addressed table with linear probing, insertionOrder holds the id
 * for each table slot, and elements is indexed by id to return the object. add takes the lowest
 * free id at or after nextSlot, and put stores a key under any id, growing the table first when
 * needed. The size and nextSlot counters are kept XOR-masked with a per-load random key and read
 * only through the static accessors.
 */
package app.core;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

/**
 * The keys, insertionOrder and elements arrays always have equal length: both constructors and
 * rehash create or adopt them together, and copy clones all three.
 */
public class IdentityObjectSet<K> implements IdList<K> {

   private static final int NO_INDEX = -1;
   private static final Object nullMarker = null;
   private static final float LOAD_FACTOR = 0.8F;
   /**
    * Open-addressing table where a null slot means empty; lookups stop at the first null.
    */
   private K[] keys;
   /**
    * Parallel to keys: the id of the key stored at the same slot.
    */
   private int[] insertionOrder;
   /**
    * Reverse map from id to object, so the iterator yields objects in id order.
    */
   private K[] elements;
   // nextSlot and size hold values XOR-masked with keyMask; use the static accessors
   private int nextSlot;
   /**
    * Starts as masked zero so getSize reads 0 before any put.
    */
   private int size = (int) (0 ^ keyMask);
   /**
    * Random for each class load and applied with XOR, so applying it twice restores the value.
    */
   private static final long keyMask = ThreadLocalRandom.current().nextLong();


   /**
    * Gives all three arrays the requested length and sets nextSlot to masked zero.
    */
   private IdentityObjectSet(int expectedEntries) {
      this.nextSlot = (int) (0 ^ keyMask);
      this.keys = (K[]) new Object[expectedEntries];
      this.insertionOrder = new int[expectedEntries];
      this.elements = (K[]) new Object[expectedEntries];
   }

   /**
    * Adopts the given arrays as they are; copy passes clones so the two sets share no arrays.
    */
   private IdentityObjectSet(K[] allKeys, int[] allValues, K[] allInstances, int nextFreeIndex, int size) {
      this.nextSlot = (int) (0 ^ keyMask);
      this.keys = allKeys;
      this.insertionOrder = allValues;
      this.elements = allInstances;
      setNextSlot(this, nextFreeIndex);
      setSize(this, size);
   }

   /**
    * Divides maxSize by a float decoded from loadMask and truncates the result to an int table
    * length.
    */
   public static <A> IdentityObjectSet<A> withCapacity(int maxSize) {
      return new IdentityObjectSet<>((int)((float) maxSize / Float.intBitsToFloat((int) (loadMask ^ 0x5c6d4a2acff9941L))));
   }

   @Override
   public int indexOf(@Nullable K element) {
      return this.orderOf(this.probe(element, this.bucketOf(element)));
   }

   @Override
   @Nullable
   public K getById(int index) {
      // Out-of-range ids give null rather than throwing, so hasIndex accepts any int.
      return index >= 0 && index < this.elements.length ? this.elements[index] : null;
   }

   private int orderOf(int offset) {
      // Passes -1 through so a failed probe stays -1.
      return offset == -1 ? -1 : this.insertionOrder[offset];
   }

   public boolean contains(K value) {
      return this.indexOf(value) != -1;
   }

   public boolean hasIndex(int index) {
      return this.getById(index) != null;
   }

   /**
    * Adds the provided object to the next free slot (ie. the first (or only) slot that is currently
    * {@code null}). The current free slot may adjust.
    */
   public int add(K value) {
      // The returned id is the slot in elements the value now occupies.
      int i = this.nextFreeSlot();
      this.put(value, i);
      return i;
   }

   private int nextFreeSlot() {
      // Advances nextSlot past occupied ids; with elements [a, null, b] and nextSlot 0 it stops at
      // 1. It can return elements.length when every later id is taken.
      while(getNextSlot(this) < this.elements.length && this.elements[getNextSlot(this)] != null) {
         setNextSlot(this, getNextSlot(this) + 1);
      }

      return getNextSlot(this);
   }

   /**
    * Re-inserts every live key with its existing id into a fresh instance of the new capacity,
    * then takes over its arrays and counters, so ids survive growth.
    */
   private void rehash(int pNewCapacity) {
      Object[] allKeys = this.keys;
      int[] allValues = this.insertionOrder;
      IdentityObjectSet oIntIdentityHashBiMap = new IdentityObjectSet(pNewCapacity);

      for(int i = 0; i < allKeys.length; ++i) {
         if (allKeys[i] != null) {
            oIntIdentityHashBiMap.put((K)allKeys[i], allValues[i]);
         }
      }

      this.keys = (K[]) oIntIdentityHashBiMap.keys;
      this.insertionOrder = oIntIdentityHashBiMap.insertionOrder;
      this.elements = (K[]) oIntIdentityHashBiMap.elements;
      setNextSlot(this, getNextSlot(oIntIdentityHashBiMap));
      setSize(this, getSize(oIntIdentityHashBiMap));
   }

   /**
    * Growth test uses the larger of the id and the count after adding, against table length times
    * a decoded factor. Capacity doubles until it reaches at least value, for example 16 with value
    * 20 gives 32. A key already present is not looked up first, so a second put of it takes
    * another slot and size grows again.
    */
   public void put(K key, int value) {
      int i = Math.max(value, getSize(this) + 1);
      if ((float)i >= (float)this.keys.length * Float.intBitsToFloat((int) (growMask ^ 0xb5b2e84bf71dc87bL))) {
         int j = this.keys.length << 1;

         while(j < value) {
            j <<= 1;
         }

         this.rehash(j);
      }

      int j1 = this.probeEmpty(this.bucketOf(key));
      this.keys[j1] = key;
      this.insertionOrder[j1] = value;
      this.elements[value] = key;
      setSize(this, getSize(this) + 1);
      // nextSlot moves only when the id used is exactly it; other ids are skipped later by
      // nextFreeSlot.
      if (value == getNextSlot(this)) {
         setNextSlot(this, getNextSlot(this) + 1);
      }

   }

   private int bucketOf(@Nullable K pObject) {
      // Identity hash is passed through MathHelper.mixHash, masked with a decoded int, then
      // reduced modulo the table length to a start slot.
      return (MathHelper.mixHash(System.identityHashCode(pObject)) & (int) (hashMask ^ 0x6133249b2e4f3479L)) % this.keys.length;
   }

   /**
    * Linear probing from the start index, wrapping around once; returns -1 when an empty slot is reached.
    */
   private int probe(@Nullable K key, int startIndex) {
      // Stopping at the first null is sound because keys are never removed one by one; only clear
      // empties slots, and it empties all of them.
      for(int i = startIndex; i < this.keys.length; ++i) {
         if (this.keys[i] == key) {
            return i;
         }

         if (this.keys[i] == nullMarker) {
            return -1;
         }
      }

      for(int j = 0; j < startIndex; ++j) {
         if (this.keys[j] == key) {
            return j;
         }

         if (this.keys[j] == nullMarker) {
            return -1;
         }
      }

      return -1;
   }

   /**
    * Returns the first null slot from startIndex, wrapping once; it throws only when every slot is
    * filled, which put's growth check is there to prevent.
    */
   private int probeEmpty(int startIndex) {
      for(int i = startIndex; i < this.keys.length; ++i) {
         if (this.keys[i] == nullMarker) {
            return i;
         }
      }

      for(int j = 0; j < startIndex; ++j) {
         if (this.keys[j] == nullMarker) {
            return j;
         }
      }

      throw new RuntimeException("Overflowed :(");
   }

   @Override
   public Iterator<K> iterator() {
      // Wraps the elements array current at the call; a later rehash swaps in a new array this
      // iterator won't see.
      return Iterators.filter(Iterators.forArray(this.elements), Predicates.<K>notNull());
   }

   public void clear() {
      // insertionOrder is left untouched; its stale ids are never read because every key slot is
      // now null.
      Arrays.fill(this.keys, null);
      Arrays.fill(this.elements, null);
      setNextSlot(this, 0);
      setSize(this, 0);
   }

   @Override
   public int size() {
      return getSize(this);
   }

   public IdentityObjectSet<K> copy() {
      // Clones are shallow: both sets share the stored objects.
      return new IdentityObjectSet<>(this.keys.clone(), this.insertionOrder.clone(), this.elements.clone(), getNextSlot(this), getSize(this));
   }

   // Float parameters are stored XOR-encoded and decoded with a second key where they are used.
   public static volatile long loadSeed = -3162955258044908528L;
   public static volatile long growSeed = 7236950462126435626L;
   public static volatile long hashSeed = -5697303346843164134L;

   /**
    * Masks are computed once at class init; writing a seed later does not change them.
    */
   public static volatile long hashMask = hashSeed ^ 0xd1dc3851f874299cL;
   public static volatile long growMask = growSeed ^ 0xd1dc3851f874299cL;
   public static volatile long loadMask = loadSeed ^ 0xd1dc3851f874299cL;

   /**
    * Static accessors XOR with keyMask in both directions, so a get after a set returns the value
    * set.
    */
   public static int getNextSlot(IdentityObjectSet holder) { return (int)(holder.nextSlot ^ keyMask); }
   public static void setNextSlot(IdentityObjectSet holder, int value) { holder.nextSlot = (int)(value ^ keyMask); }
   public static int getSize(IdentityObjectSet holder) { return (int)(holder.size ^ keyMask); }
   public static void setSize(IdentityObjectSet holder, int value) { holder.size = (int)(value ^ keyMask); }
}
