/*
 * Caches one color per block position, computed by a supplied function, grouped by chunk column
 * and then by block Y. getColor checks a per-thread memo of the last column used. On a miss it
 * fetches or creates that column's region under the shared read/write lock, then reads a per-Y
 * array in which -1 marks a slot not yet computed. A computed color is stored and returned on
 * later calls, until invalidate drops a 3x3 block of columns or clear drops them all.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectArrayMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

public class ColorCache {
   private static final int MAX_CACHE_SIZE = 256;
   /**
    * Each thread remembers the column it used last, so repeated lookups in one column skip the
    * shared map and its lock.
    */
   private final ThreadLocal<CacheEntry> threadCache = ThreadLocal.withInitial(CacheEntry::new);
   /**
    * The linked map keeps insertion order, which lets removeFirst in getOrCreateRegion evict the
    * region created earliest.
    */
   private final Long2ObjectLinkedOpenHashMap<RegionCache> cache;
   private final ReentrantReadWriteLock lock;
   private final ToIntFunction<BlockPos> colorFunction;
   public static volatile long LOAD_FACTOR_SEED = -6740380657232895866L;

   public ColorCache(ToIntFunction<BlockPos> colorFunction) {
      // The initial capacity of 256 matches the region count at which getOrCreateRegion starts
      // evicting.
      this.cache = new Long2ObjectLinkedOpenHashMap(256, Float.intBitsToFloat((int) (ColorCache.LOAD_FACTOR_SEED ^ 0xa2755b8124382086L)));
      this.lock = new ReentrantReadWriteLock();
      this.colorFunction = colorFunction;
   }

   public int getColor(BlockPos pos) {
      int chunkX = SectionPos.blockToSectionCoord(pos.getX());
      int chunkZ = SectionPos.blockToSectionCoord(pos.getZ());
      CacheEntry entry = this.threadCache.get();
      // The null check covers a fresh entry, whose starting coordinates could otherwise equal a
      // real column and skip the lookup.
      if (entry.chunkX != chunkX || entry.chunkZ != chunkZ || entry.region == null) {
         entry.chunkX = chunkX;
         entry.chunkZ = chunkZ;
         entry.region = this.getOrCreateRegion(chunkX, chunkZ);
      }

      int[] colors = entry.region.getArray(pos.getY());
      // Masking keeps the low four bits of the two's-complement value, so negative coordinates
      // wrap correctly: x = -3 gives 13.
      int x = pos.getX() & 15;
      int z = pos.getZ() & 15;
      // The index is z * 16 + x, so z = 2 and x = 13 gives slot 45 of the 16x16 layer.
      int index = z << 4 | x;
      int cachedColor = colors[index];
      // -1 doubles as the empty marker, so a color function that returns -1 is called again on
      // every lookup of that position.
      if (cachedColor != -1) {
         return cachedColor;
      } else {
         // The slot is written without taking a lock, so two threads may both compute and store
         // the same slot.
         int color = this.colorFunction.applyAsInt(pos);
         colors[index] = color;
         return color;
      }
   }

   public void invalidate(int chunkX, int chunkZ) {
      try {
         this.lock.writeLock().lock();

         // Drops the column and its eight neighbours; for (5, 7) that is columns 4..6 by 6..8.
         for(int x = -1; x <= 1; ++x) {
            for(int z = -1; z <= 1; ++z) {
               long key = ChunkPos.pack(chunkX + x, chunkZ + z);
               this.cache.remove(key);
            }
         }
      } finally {
         this.lock.writeLock().unlock();
      }

   }

   public void clear() {
      try {
         this.lock.writeLock().lock();
         this.cache.clear();
      } finally {
         this.lock.writeLock().unlock();
      }

   }

   private RegionCache getOrCreateRegion(int chunkX, int chunkZ) {
      long key = ChunkPos.pack(chunkX, chunkZ);
      // Most calls hit, so the read lock handles the common case. A read lock can't be upgraded,
      // so it is released before the write lock is taken.
      this.lock.readLock().lock();

      try {
         RegionCache region = this.cache.get(key);
         if (region != null) {
            return region;
         }
      } finally {
         this.lock.readLock().unlock();
      }

      this.lock.writeLock().lock();

      try {
         // Checked again under the write lock because another thread may have inserted this key
         // between the two locks.
         RegionCache region = this.cache.get(key);
         if (region != null) {
            return region;
         } else {
            RegionCache newRegion = new RegionCache();
            // Once 256 regions exist, the oldest insertion is evicted before the new one is added,
            // so the map never holds more than 256.
            if (this.cache.size() >= 256) {
               this.cache.removeFirst();
            }

            this.cache.put(key, newRegion);
            return newRegion;
         }
      } finally {
         this.lock.writeLock().unlock();
      }
   }

   static class CacheEntry {
      public int chunkX = (int) (SEED_KEY ^ 0x7790976651c93f43L);
      public int chunkZ = (int) (SEED_KEY ^ 0x7790976651c93f43L);
      @Nullable
      public RegionCache region;
      public static volatile long SEED_KEY = -8615552552277557437L;

      private CacheEntry() {
      }
   }

   static class RegionCache {
      /**
       * One slot for each x/z pair in a 16x16 layer, rounded up to a power of two.
       */
      private static final int ARRAY_SIZE = MathHelper.smallestEncompassingPowerOfTwo(16 * 16);
      /**
       * Maps a block Y to that layer's color array; layers are created only when first requested.
       */
      private final Int2ObjectArrayMap<int[]> arrays = new Int2ObjectArrayMap(16);
      private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

      public int[] getArray(int y) {
         // The same double-checked pattern as getOrCreateRegion. computeIfAbsent under the write
         // lock makes sure only one array is created for each Y.
         this.lock.readLock().lock();

         try {
            int[] array = this.arrays.get(y);
            if (array != null) {
               return array;
            }
         } finally {
            this.lock.readLock().unlock();
         }

         this.lock.writeLock().lock();

         try {
            return this.arrays.computeIfAbsent(y, (i) -> {
               return this.createArray();
            });
         } finally {
            this.lock.writeLock().unlock();
         }
      }

      private int[] createArray() {
         int[] array = new int[ARRAY_SIZE];
         // Every slot starts at -1, the value getColor treats as not yet computed.
         Arrays.fill(array, -1);
         return array;
      }

      public RegionCache() {
      }
   }
}
