// Stand-in for the base game's level-wide scheduled tick store (each loaded chunk's tick queue by position) (host class, not rebuilt).
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class LevelTicks<T> {
   private final Long2ObjectMap<PriorityTickQueue<T>> containers = new Long2ObjectOpenHashMap<>();

   public void register(ChunkPos pos, PriorityTickQueue<T> container) {
      this.containers.put(pos.asLong(), container);
   }

   public void unregister(ChunkPos pos) {
      this.containers.remove(pos.asLong());
   }
}
