/*
 * Mirrors chunk events into a ChunkStore and keeps its own map of the latest non-null status per
 * packed chunk position, but only between reset() and finish(). The most recent position passed to
 * the one-argument accept becomes the center that getChunk reads relative to.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

public class ChunkCache implements EventListener2 {
   private final ChunkStore store;
   private final Long2ObjectOpenHashMap<ChunkStatus> chunks;
   private ChunkPos center = new ChunkPos(0, 0);
   private final int size;
   private final int radius;
   private final int paddedSize;
   private boolean enabled;

   public ChunkCache(int distance) {
      this.store = new ChunkStore(distance);
      this.size = distance * 2 + 1;
      // With distance 2 and a count() of 3, size is 5, radius is 5 and paddedSize is 11.
      this.radius = distance + ChunkStatus.count();
      this.paddedSize = this.radius * 2 + 1;
      this.chunks = new Long2ObjectOpenHashMap<>();
   }

   @Override
   public void accept(ChunkPos pos) {
      // Events that arrive before reset() or after finish() are dropped, both here and in the
      // store.
      if (this.enabled) {
         this.store.accept(pos);
         this.center = pos;
      }
   }

   @Override
   public void accept(ChunkPos pos, @Nullable ChunkStatus status) {
      if (this.enabled) {
         this.store.accept(pos, status);
         // A null status removes the entry, so getChunk then returns null for that position.
         if (status == null) {
            this.chunks.remove(pos.asLong());
         } else {
            this.chunks.put(pos.asLong(), status);
         }
      }
   }

   @Override
   public void reset() {
      this.enabled = true;
      this.chunks.clear();
      this.store.reset();
   }

   @Override
   public void finish() {
      this.enabled = false;
      this.store.finish();
   }

   public int getSize() {
      return this.size;
   }

   public int getPaddedSize() {
      return this.paddedSize;
   }

   public int getCount() {
      return this.store.getCount();
   }

   @Nullable
   public ChunkStatus getChunk(int x, int z) {
      // x and z are grid indices from 0 to paddedSize - 1, with index radius on the center. For
      // example, with center (10, 4) and radius 5, getChunk(5, 5) reads chunk (10, 4) and
      // getChunk(0, 0) reads chunk (5, -1).
      return this.chunks.get(ChunkPos.pack(x + this.center.x - this.radius, z + this.center.z - this.radius));
   }
}
