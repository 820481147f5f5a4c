/*
 * Counts spawns per player and mob category and decides whether a category may still be placed in
 * a chunk. The players for each chunk are fetched once, then cached by chunk key for the tracker's
 * lifetime.
 */
package app.core;

import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.Map;

public class SpawnRestrictionTracker {
   private final Long2ObjectMap<List<ServerPlayer>> chunkCache = new Long2ObjectOpenHashMap();
   private final Map<ServerPlayer, SpawnRestrictionTracker.PlacementCounts> counts = Maps.newHashMap();
   private final ChunkManager spawner;

   public SpawnRestrictionTracker(ChunkManager spawner) {
      this.spawner = spawner;
   }

   /**
    * Later calls for the same chunk reuse the first list fetched, even if players have moved.
    */
   private List<ServerPlayer> featuresFor(ChunkPos pos) {
      return this.chunkCache.computeIfAbsent(pos.asLong(), key -> this.spawner.getPlayersInChunk(pos));
   }

   /**
    * Every listed player gets the count raised, so one spawn counts against each of them.
    */
   public void addSpawn(ChunkPos pPos, MobCategory pCategory) {
      for (ServerPlayer serverplayer : this.featuresFor(pPos)) {
         this.counts.computeIfAbsent(serverplayer, player -> new SpawnRestrictionTracker.PlacementCounts()).increment(pCategory);
      }
   }

   public boolean canPlace(MobCategory pCategory, ChunkPos pPos) {
      for (ServerPlayer serverplayer : this.featuresFor(pPos)) {
         SpawnRestrictionTracker.PlacementCounts placementCounts = this.counts.get(serverplayer);
         // Returns true once any listed player has no counts yet or has room, and a chunk with no
         // players yields false.
         if (placementCounts == null || placementCounts.hasRoom(pCategory)) {
            return true;
         }
      }

      return false;
   }

   static class PlacementCounts {
      private final Object2IntMap<MobCategory> counts = new Object2IntOpenHashMap<>(MobCategory.values().length);

      public PlacementCounts() {
      }

      public void increment(MobCategory pCategory) {
         // A missing key passes null, so the first increment stores 1.
         this.counts.computeInt(pCategory, (category, count) -> count == null ? 1 : count + 1);
      }

      public boolean hasRoom(MobCategory pCategory) {
         // A missing category counts as 0: with a limit of 70, a count of 69 has room but 70 does
         // not.
         return this.counts.getOrDefault(pCategory, 0) < pCategory.getMaxInstancesPerChunk();
      }
   }
}
