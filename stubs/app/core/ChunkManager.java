// Stand-in for the base game's server chunk map (holders by position, chunk load scheduling) (host class, not rebuilt).
package app.core;

import com.mojang.datafixers.util.Either;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;

public class ChunkManager {
   public static final int MAX_LEVEL = 33 + ChunkStatus.getDistance(ChunkStatus.EMPTY);
   protected final Long2ObjectMap<ChunkHolder> holders = new Long2ObjectOpenHashMap<>();

   @Nullable
   public ChunkHolder getChunkHolder(long pos) {
      return this.holders.get(pos);
   }

   public CompletableFuture<Either<BaseChunk, ChunkHolder.ChunkLoadResult>> scheduleLoad(ChunkHolder holder, ChunkStatus status) {
      return ChunkHolder.UNLOADED_CHUNK_FUTURE;
   }

   public void applyStatus(ChunkPos pos, ChunkHolder.FullChunkStatus status) {
   }

   public CompletableFuture<Either<WorldChunk, ChunkHolder.ChunkLoadResult>> createFullFuture(ChunkHolder holder) {
      return CompletableFuture.completedFuture(ChunkHolder.UNLOADED_LEVEL_CHUNK_EITHER);
   }

   public CompletableFuture<Either<WorldChunk, ChunkHolder.ChunkLoadResult>> createTickingFuture(ChunkHolder holder) {
      return CompletableFuture.completedFuture(ChunkHolder.UNLOADED_LEVEL_CHUNK_EITHER);
   }

   public CompletableFuture<Either<WorldChunk, ChunkHolder.ChunkLoadResult>> createEntityTickingFuture(ChunkPos pos) {
      return CompletableFuture.completedFuture(ChunkHolder.UNLOADED_LEVEL_CHUNK_EITHER);
   }

   /** The players close enough to the chunk for mobs to spawn there; the stand-in tracks none. */
   public List<ServerPlayer> getPlayersInChunk(ChunkPos pos) {
      return new ArrayList<>();
   }
}
