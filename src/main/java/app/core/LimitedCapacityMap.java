package app.core;

import it.unimi.dsi.fastutil.objects.Object2ByteLinkedOpenHashMap;

/**
 * The table is sized from the capacity given at construction and never resized.
 */
public class LimitedCapacityMap extends Object2ByteLinkedOpenHashMap<Block2.OcclusionKey> {
   public LimitedCapacityMap(int capacity) {
      super(capacity);
   }

   // Rehashing is disabled; callers keep the size bounded themselves.
   protected void rehash(int newCapacity) {
   }
}
