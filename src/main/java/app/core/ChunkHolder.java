/*
 * Tracks the loading and broadcast state of one chunk position. Per-status load futures sit in an
 * array indexed by status index. scheduleChunkLoad fills those slots through the ChunkManager. A
 * level stored by setTicketLevel takes effect only when updateStatus compares it with the previous
 * level: it then creates or releases the border, ticking and entity-ticking futures and applies
 * the matching full status. Every tracked future is folded into chainedFuture. Block and light
 * changes recorded by the mark methods are batched per section and sent to players by
 * broadcastChanges.
 */
package app.core;

import com.mojang.datafixers.util.Either;

import it.unimi.dsi.fastutil.shorts.ShortOpenHashSet;
import it.unimi.dsi.fastutil.shorts.ShortSet;

import java.util.BitSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javax.annotation.Nullable;

public class ChunkHolder {
   /**
    * These shared sentinels stand for "no chunk available". They are returned in place of empty
    * slots and used to complete futures whose status is lost.
    */
   public static final Either<BaseChunk, ChunkLoadResult> UNLOADED_CHUNK_EITHER = Either.right(ChunkLoadResult.UNLOADED);
   public static final CompletableFuture<Either<BaseChunk, ChunkLoadResult>> UNLOADED_CHUNK_FUTURE = CompletableFuture.completedFuture(UNLOADED_CHUNK_EITHER);
   public static final Either<WorldChunk, ChunkLoadResult> UNLOADED_LEVEL_CHUNK_EITHER = Either.right(ChunkLoadResult.UNLOADED);
   private static final CompletableFuture<Either<WorldChunk, ChunkLoadResult>> UNLOADED_LEVEL_CHUNK_FUTURE = CompletableFuture.completedFuture(UNLOADED_LEVEL_CHUNK_EITHER);
   /**
    * Each status's getIndex indexes this chain, and its size fixes the length of the futures
    * array.
    */
   private static final List<ChunkStatus> ticketLevels = ChunkStatus.getStatusChain();
   /**
    * The enum values are cached so that statusForLevel can index by a clamped number without
    * calling values() each time.
    */
   private static final ChunkHolder.FullChunkStatus[] statuses = ChunkHolder.FullChunkStatus.values();
   private static final int MAX_DIRTY_COUNT = 64;
   /**
    * There is one slot per status in the chain. A null slot means no load was scheduled, and
    * getFuture reads it as UNLOADED_CHUNK_FUTURE.
    */
   private final AtomicReferenceArray<CompletableFuture<Either<BaseChunk, ChunkLoadResult>>> futures;
   private final SectionRange sectionIndexer;
   /**
    * These fields are volatile, so readers on other threads see the latest future installed by
    * updateStatus.
    */
   private volatile CompletableFuture<Either<WorldChunk, ChunkLoadResult>> fullFuture;
   private volatile CompletableFuture<Either<WorldChunk, ChunkLoadResult>> tickingFuture;
   private volatile CompletableFuture<Either<WorldChunk, ChunkLoadResult>> entityTickingFuture;
   /**
    * This future is combined with every tracked future. It completes only after all of them have
    * completed, and it holds the chunk chosen by the trackFuture rule.
    */
   private CompletableFuture<BaseChunk> chainedFuture;
   @Nullable
   private final TraceSink<ChunkTaskRecord> traceLogger;
   /**
    * This is the level seen by the last updateStatus. It is compared with ticketLevel to find
    * which statuses were gained or lost.
    */
   private int prevTicketLevel;
   private int ticketLevel;
   /**
    * The LevelChangeListener reads and writes this value through the getter and setter handed to
    * it in updateStatus.
    */
   private int refreshLevel;
   public final ChunkPos pos;
   /**
    * This is set when a section's dirty set is first created and cleared once broadcastChanges has
    * sent everything.
    */
   private boolean hasPendingChanges;
   /**
    * Each section has one lazily created set of packed local positions, indexed by local section
    * index. Null means nothing is dirty in that section.
    */
   private final ShortSet[] dirtyBlocks;
   /**
    * Bits are indexed by section Y minus the height lower bound, with one bit set per light type.
    */
   private final BitSet dirtyBlockLight;
   private final BitSet dirtySkyLight;
   private final CompositeItemHandler levelHeight;
   private final LevelChangeListener levelChangeListener;
   private final ChunkHolder.PlayerTracker playerTracker;
   /**
    * This flag is sticky: updateStatus only ORs border status into it, and refreshFullStatus
    * recomputes it from the current level.
    */
   private boolean fullChunk;
   /**
    * Once a large batch sets this, it stays true, because broadcastChanges only ORs into it.
    */
   private boolean sendFullUpdates;
   /**
    * This job applies a full status once its future delivers a chunk. It is cancelled whenever a
    * newer status job or a forced status replaces it.
    */
   private CompletableFuture<Void> pendingJob;

   public ChunkHolder(ChunkPos pos, int ticketLevel, SectionRange sectionManager, CompositeItemHandler provider, LevelChangeListener fallback, ChunkHolder.PlayerTracker counter) {
      this.futures = new AtomicReferenceArray<>(ticketLevels.size());
      this.fullFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      this.tickingFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      this.entityTickingFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      this.chainedFuture = CompletableFuture.completedFuture(null);
      this.traceLogger = null;
      this.dirtyBlockLight = new BitSet();
      this.dirtySkyLight = new BitSet();
      this.pendingJob = CompletableFuture.completedFuture(null);
      this.pos = pos;
      this.sectionIndexer = sectionManager;
      this.levelHeight = provider;
      this.levelChangeListener = fallback;
      this.playerTracker = counter;
      // Starting one above MAX_LEVEL makes the first updateStatus treat the chunk as previously
      // unloaded. Every status the new level reaches is then created fresh.
      this.prevTicketLevel = ChunkManager.MAX_LEVEL + 1;
      this.ticketLevel = this.prevTicketLevel;
      this.refreshLevel = this.prevTicketLevel;
      // This only stores the level; prevTicketLevel keeps the unloaded value until updateStatus
      // runs.
      this.setTicketLevel(ticketLevel);
      this.dirtyBlocks = new ShortSet[sectionManager.getSectionSpan()];
   }

   public CompletableFuture<Either<BaseChunk, ChunkLoadResult>> getFuture(ChunkStatus state) {
      CompletableFuture<Either<BaseChunk, ChunkLoadResult>> future = this.futures.get(state.getIndex());
      return future == null ? UNLOADED_CHUNK_FUTURE : future;
   }

   /**
    * The real slot is returned only when the status for the current ticket level is at or after
    * the requested one. Otherwise the sentinel is returned, even if a slot exists.
    */
   public CompletableFuture<Either<BaseChunk, ChunkLoadResult>> getIfAllowed(ChunkStatus status) {
      return ticketForLevel(this.ticketLevel).isAtOrAfter(status) ? this.getFuture(status) : UNLOADED_CHUNK_FUTURE;
   }

   public CompletableFuture<Either<WorldChunk, ChunkLoadResult>> getTickingFuture() {
      return this.tickingFuture;
   }

   public CompletableFuture<Either<WorldChunk, ChunkLoadResult>> getEntityTickingFuture() {
      return this.entityTickingFuture;
   }

   public CompletableFuture<Either<WorldChunk, ChunkLoadResult>> getFullChunkFuture() {
      return this.fullFuture;
   }

   @Nullable
   public WorldChunk getTickingChunk() {
      // getNow(null) yields null while the ticking future is pending, so this stays null until a
      // ticking chunk is present.
      Either<WorldChunk, ChunkLoadResult> either = this.getTickingFuture().getNow(null);
      return either == null ? null : either.left().orElse(null);
   }

   @Nullable
   public ChunkStatus getHighestLoadedTicket() {
      // The scan runs from the last status in the chain downward and returns the first status
      // whose future already completed with a chunk. Pending slots count as unloaded through the
      // getNow default.
      for(int i = ticketLevels.size() - 1; i >= 0; --i) {
         ChunkStatus chunkStatus = ticketLevels.get(i);
         Either<BaseChunk, ChunkLoadResult> either = this.getFuture(chunkStatus).getNow(UNLOADED_CHUNK_EITHER);
         if (either.left().isPresent()) {
            return chunkStatus;
         }
      }

      return null;
   }

   @Nullable
   public BaseChunk getLatestChunk() {
      for(int i = ticketLevels.size() - 1; i >= 0; --i) {
         ChunkStatus chunkStatus = ticketLevels.get(i);
         CompletableFuture<Either<BaseChunk, ChunkLoadResult>> completableFuture = this.getFuture(chunkStatus);
         // Exceptionally completed futures are skipped because getNow would rethrow their
         // exception.
         if (!completableFuture.isCompletedExceptionally()) {
            Optional<BaseChunk> optional = completableFuture.getNow(UNLOADED_CHUNK_EITHER).left();
            if (optional.isPresent()) {
               return optional.get();
            }
         }
      }

      return null;
   }

   public CompletableFuture<BaseChunk> getChainedFuture() {
      return this.chainedFuture;
   }

   public void markPositionDirty(BlockPos pos) {
      // Changes are recorded only while a ticking chunk exists; earlier changes are dropped.
      if (this.getTickingChunk() != null) {
         int i = this.sectionIndexer.getLocalIndex(pos.getY());
         if (this.dirtyBlocks[i] == null) {
            this.hasPendingChanges = true;
            this.dirtyBlocks[i] = new ShortOpenHashSet();
         }

         // The set absorbs duplicates, so repeated changes to one block count once toward the
         // 64-position threshold.
         this.dirtyBlocks[i].add(SectionPos.packLocal(pos));
      }
   }

   public void markLightDirty(LightType type, int chunkY) {
      WorldChunk levelChunk = this.getTickingChunk();
      if (levelChunk != null) {
         // The chunk is marked unsaved even when chunkY falls outside the tracked range and no bit
         // gets set.
         levelChunk.setUnsaved(true);
         int lowerBound = this.levelHeight.getLowerBound();
         int range = this.levelHeight.getRange();
         // chunkY is accepted from lowerBound through range inclusive. For example, with
         // lowerBound -1, chunkY 3 sets bit 4.
         if (chunkY >= lowerBound && chunkY <= range) {
            int i = chunkY - lowerBound;
            if (type == LightType.SKY) {
               this.dirtySkyLight.set(i);
            } else {
               this.dirtyBlockLight.set(i);
            }

         }
      }
   }

   public void broadcastChanges(WorldChunk chunk) {
      // Nothing is sent unless some block set was created or a light mask has bits.
      if (this.hasPendingChanges || !this.dirtySkyLight.isEmpty() || !this.dirtyBlockLight.isEmpty()) {
         Level level = chunk.getLevel();
         int i = 0;

         int j;
         for(j = 0; j < this.dirtyBlocks.length; ++j) {
            i += this.dirtyBlocks[j] != null ? this.dirtyBlocks[j].size() : 0;
         }

         // This sums the dirty positions across all sections. For example, sections holding 40 and
         // 30 positions give 70, which reaches 64 and turns full updates on.
         this.sendFullUpdates |= i >= 64;
         if (!this.dirtySkyLight.isEmpty() || !this.dirtyBlockLight.isEmpty()) {
            // The tracker is asked for edge-only players unless full updates are on. Both masks
            // are cleared after sending, so each light change goes out once.
            this.broadcastPacket(new LightUpdate(chunk.getPos(), this.levelHeight, this.dirtySkyLight, this.dirtyBlockLight, true), !this.sendFullUpdates);
            this.dirtySkyLight.clear();
            this.dirtyBlockLight.clear();
         }

         for(j = 0; j < this.dirtyBlocks.length; ++j) {
            ShortSet shortSet = this.dirtyBlocks[j];
            if (shortSet != null) {
               int k = this.sectionIndexer.toAbsoluteIndex(j);
               SectionPos sectionPos = SectionPos.of(chunk.getPos(), k);
               // A single dirty position is sent as one block update, using the state read from
               // the level now. Larger sets go out as one section packet built from the chunk
               // section.
               if (shortSet.size() == 1) {
                  BlockPos blockPos = sectionPos.unpackLocal(shortSet.iterator().nextShort());
                  CachedBlockState blockState = level.getStateAt(blockPos);
                  this.broadcastPacket(new DataUpdatePacket(blockPos, blockState), false);
                  // In both branches, block-entity data follows for states that provide a block
                  // entity.
                  this.broadcastIfChanged(level, blockPos, blockState);
               } else {
                  BlockStateFactory levelChunkSection = chunk.getSection(j);
                  PackedPaletteMap dirtySectionPacket = new PackedPaletteMap(sectionPos, shortSet, levelChunkSection, this.sendFullUpdates);
                  this.broadcastPacket(dirtySectionPacket, false);
                  dirtySectionPacket.forEach((blockPos_, blockState_) -> this.broadcastIfChanged(level, blockPos_, blockState_));
               }

               // Clearing the slot lets the next markPositionDirty recreate it and raise
               // hasPendingChanges again.
               this.dirtyBlocks[j] = null;
            }
         }

         this.hasPendingChanges = false;
      }
   }

   private void broadcastIfChanged(Level world, BlockPos pos, CachedBlockState oldState) {
      // Block-entity data is sent only for states that provide a block entity.
      if (oldState.isBlockEntityProvider()) {
         this.broadcastBlockEntity(world, pos);
      }

   }

   private void broadcastBlockEntity(Level world, BlockPos blockPos) {
      BlockEntityBase blockEntity = world.getBlockEntity(blockPos);
      // Nothing is sent when the level has no block entity at the position or the entity produces
      // no update packet.
      if (blockEntity != null) {
         Packet<?> packet = blockEntity.getUpdatePacket();
         if (packet != null) {
            this.broadcastPacket(packet, false);
         }
      }

   }

   private void broadcastPacket(Packet<?> packet, boolean onlyOnWatchDistanceEdge) {
      // The tracker picks the recipients for this chunk position, and each recipient gets the same
      // packet instance.
      this.playerTracker.getPlayers(this.pos, onlyOnWatchDistanceEdge).forEach((player) -> player.connection.send(packet));
   }

   public CompletableFuture<Either<BaseChunk, ChunkLoadResult>> scheduleChunkLoad(ChunkStatus targetStatus, ChunkManager chunkStorage) {
      int i = targetStatus.getIndex();
      CompletableFuture<Either<BaseChunk, ChunkLoadResult>> completableFuture = this.futures.get(i);
      // An existing slot is reused while it is pending or holds a chunk. Only a slot completed
      // with a failure result can be rescheduled.
      if (completableFuture != null) {
         Either<BaseChunk, ChunkLoadResult> either = completableFuture.getNow(null);
         if (either == null || !either.right().isPresent()) {
            return completableFuture;
         }
      }

      // A new load is requested only when the current level allows the target status. The new
      // future replaces the slot and joins chainedFuture.
      if (ticketForLevel(this.ticketLevel).isAtOrAfter(targetStatus)) {
         CompletableFuture<Either<BaseChunk, ChunkLoadResult>> completableFuture2 = chunkStorage.scheduleLoad(this, targetStatus);
         this.trackFuture(completableFuture2, "schedule " + targetStatus);
         this.futures.set(i, completableFuture2);
         return completableFuture2;
      } else {
         // Otherwise the failed slot is returned unchanged, or the sentinel when the slot is
         // empty.
         return completableFuture == null ? UNLOADED_CHUNK_FUTURE : completableFuture;
      }
   }

   protected void trackNamedFuture(String name, CompletableFuture<?> completableFuture) {
      if (this.traceLogger != null) {
         this.traceLogger.record(new ChunkTaskRecord(Thread.currentThread(), completableFuture, name));
      }

      // thenCombine keeps the previous chained value, so this future only delays chainedFuture
      // until it completes.
      this.chainedFuture = this.chainedFuture.thenCombine(completableFuture, (chunk, future) -> chunk);
   }

   private void trackFuture(CompletableFuture<? extends Either<? extends BaseChunk, ChunkLoadResult>> future, String name) {
      if (this.traceLogger != null) {
         this.traceLogger.record(new ChunkTaskRecord(Thread.currentThread(), future, name));
      }

      // A chunk result replaces the chained value, while a failure result keeps the previous
      // chunk.
      this.chainedFuture = this.chainedFuture.thenCombine(future, (chunk, either) -> either.map((chunk_) -> chunk_, (chunkLoadingFailure) -> chunk));
   }

   public ChunkHolder.FullChunkStatus getCurrentStatus() {
      return statusForLevel(this.ticketLevel);
   }

   public ChunkPos getPos() {
      return this.pos;
   }

   public int getTicketLevel() {
      return this.ticketLevel;
   }

   public int getRefreshLevel() {
      return this.refreshLevel;
   }

   private void setRefreshLevel(int state) {
      this.refreshLevel = state;
   }

   public void setTicketLevel(int level) {
      this.ticketLevel = level;
   }

   private void chainStatusFuture(ChunkManager chunkStorage, CompletableFuture<Either<WorldChunk, ChunkLoadResult>> future, Executor executor, ChunkHolder.FullChunkStatus targetStatus) {
      // Cancelling a still-incomplete previous job completes it exceptionally, so its queued
      // applyStatus never runs and only the newest status is applied.
      this.pendingJob.cancel(false);
      CompletableFuture<Void> completableFuture = new CompletableFuture<>();
      completableFuture.thenRunAsync(() -> chunkStorage.applyStatus(this.pos, targetStatus), executor);
      this.pendingJob = completableFuture;
      // The job completes only when the status future yields a chunk, and applyStatus then runs on
      // the given executor. A failure result leaves the job pending.
      future.thenAccept((chunkOrError) -> chunkOrError.ifLeft((chunk) -> completableFuture.complete(null)));
   }

   private void forceStatus(ChunkManager chunkStorage, ChunkHolder.FullChunkStatus targetStatus) {
      // Any pending upgrade job is cancelled, and the status is applied at once on the calling
      // thread.
      this.pendingJob.cancel(false);
      chunkStorage.applyStatus(this.pos, targetStatus);
   }

   protected void updateStatus(ChunkManager chunkStorage, Executor executor) {
      ChunkStatus prevStatus = ticketForLevel(this.prevTicketLevel);
      ChunkStatus currentStatus = ticketForLevel(this.ticketLevel);
      // Levels up to MAX_LEVEL count as loaded.
      boolean wasLoaded = this.prevTicketLevel <= ChunkManager.MAX_LEVEL;
      boolean isLoaded = this.ticketLevel <= ChunkManager.MAX_LEVEL;
      ChunkHolder.FullChunkStatus prevFullStatus = statusForLevel(this.prevTicketLevel);
      ChunkHolder.FullChunkStatus fullStatus = statusForLevel(this.ticketLevel);
      // If the chunk was loaded, empty slots are filled with a failure result naming the position.
      // This covers statuses the new level no longer reaches, or every slot if the chunk is now
      // unloaded. For example, a previous status index of 5 and a current index of 2 fill empty
      // slots 3 through 5.
      if (wasLoaded) {
         Either<BaseChunk, ChunkLoadResult> either = Either.right(new ChunkLoadResult() {
            @Override
            public String toString() {
               return "Unloaded ticket level " + ChunkHolder.this.pos;
            }
         });

         for(int i = isLoaded ? currentStatus.getIndex() + 1 : 0; i <= prevStatus.getIndex(); ++i) {
            CompletableFuture<Either<BaseChunk, ChunkLoadResult>> completableFuture = this.futures.get(i);
            if (completableFuture == null) {
               this.futures.set(i, CompletableFuture.completedFuture(either));
            }
         }
      }

      boolean wasBorder = prevFullStatus.includes(FullChunkStatus.BORDER);
      boolean isBorder = fullStatus.includes(FullChunkStatus.BORDER);
      // The flag is ORed in, so it stays true after border status is lost, until refreshFullStatus
      // runs.
      this.fullChunk |= isBorder;
      // Each gained status gets a new future from the ChunkManager, a job that applies that status
      // once the chunk arrives, and a place in chainedFuture.
      if (!wasBorder && isBorder) {
         this.fullFuture = chunkStorage.createFullFuture(this);
         this.chainStatusFuture(chunkStorage, this.fullFuture, executor, FullChunkStatus.BORDER);
         this.trackFuture(this.fullFuture, "full");
      }

      if (wasBorder && !isBorder) {
         // Completing with the unloaded result releases anything waiting on the old future;
         // complete has no effect if it already finished. The field then reverts to the shared
         // sentinel.
         this.fullFuture.complete(UNLOADED_LEVEL_CHUNK_EITHER);
         this.fullFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      }

      boolean wasTicking = prevFullStatus.includes(FullChunkStatus.TICKING);
      boolean isTicking = fullStatus.includes(FullChunkStatus.TICKING);
      if (!wasTicking && isTicking) {
         this.tickingFuture = chunkStorage.createTickingFuture(this);
         this.chainStatusFuture(chunkStorage, this.tickingFuture, executor, FullChunkStatus.TICKING);
         this.trackFuture(this.tickingFuture, "ticking");
      }

      if (wasTicking && !isTicking) {
         this.tickingFuture.complete(UNLOADED_LEVEL_CHUNK_EITHER);
         this.tickingFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      }

      boolean wasEntityTicking = prevFullStatus.includes(FullChunkStatus.ENTITY_TICKING);
      boolean isEntityTicking = fullStatus.includes(FullChunkStatus.ENTITY_TICKING);
      if (!wasEntityTicking && isEntityTicking) {
         // Gaining entity ticking expects the sentinel to be in place. Any other future here
         // throws a wrapped IllegalStateException.
         if (this.entityTickingFuture != UNLOADED_LEVEL_CHUNK_FUTURE) {
            throw Util.wrapException(new IllegalStateException());
         }

         this.entityTickingFuture = chunkStorage.createEntityTickingFuture(this.pos);
         this.chainStatusFuture(chunkStorage, this.entityTickingFuture, executor, FullChunkStatus.ENTITY_TICKING);
         this.trackFuture(this.entityTickingFuture, "entity ticking");
      }

      if (wasEntityTicking && !isEntityTicking) {
         this.entityTickingFuture.complete(UNLOADED_LEVEL_CHUNK_EITHER);
         this.entityTickingFuture = UNLOADED_LEVEL_CHUNK_FUTURE;
      }

      // A lower full status than before is applied immediately, while upgrades wait for their
      // futures through chainStatusFuture.
      if (!fullStatus.includes(prevFullStatus)) {
         this.forceStatus(chunkStorage, fullStatus);
      }

      // The listener receives the position, the new level, and accessors for refreshLevel.
      this.levelChangeListener.onLevelChange(this.pos, this::getRefreshLevel, this.ticketLevel, this::setRefreshLevel);
      // This must come last, because every comparison above relies on the old level.
      this.prevTicketLevel = this.ticketLevel;
   }

   public static ChunkStatus ticketForLevel(int ticketLevel) {
      // Levels below 33 all map to FULL. From 33 up, the offset picks a status; for example, level
      // 35 passes index 2 to byIndex.
      return ticketLevel < 33 ? ChunkStatus.FULL : ChunkStatus.byIndex(ticketLevel - 33);
   }

   public static ChunkHolder.FullChunkStatus statusForLevel(int ticketLevel) {
      // The index is 34 minus the level, clamped to the enum range. Level 33 gives BORDER and 32
      // gives TICKING. Level 31 or less gives ENTITY_TICKING, and 34 or more gives INACCESSIBLE.
      return statuses[MathHelper.clamp(33 - ticketLevel + 1, 0, statuses.length - 1)];
   }

   public boolean isFullChunk() {
      return this.fullChunk;
   }

   public void refreshFullStatus() {
      this.fullChunk = statusForLevel(this.ticketLevel).includes(FullChunkStatus.BORDER);
   }

   public void replaceProtoChunk(ChunkProxy protoChunk) {
      // Slots already completed with a ProtoChunk are swapped for a completed future holding the
      // proxy. Pending and failed slots stay as they are.
      for(int i = 0; i < this.futures.length(); ++i) {
         CompletableFuture<Either<BaseChunk, ChunkLoadResult>> completableFuture = this.futures.get(i);
         if (completableFuture != null) {
            Optional<BaseChunk> optional = completableFuture.getNow(UNLOADED_CHUNK_EITHER).left();
            if (optional.isPresent() && optional.get() instanceof ProtoChunk) {
               this.futures.set(i, CompletableFuture.completedFuture(Either.left(protoChunk)));
            }
         }
      }

      // The proxy's delegate, not the proxy itself, becomes chainedFuture's latest chunk.
      this.trackFuture(CompletableFuture.completedFuture(Either.left(protoChunk.getDelegate())), "replaceProto");
   }

   /**
    * This trace entry records which thread registered a future and under what name.
    */
   static final class ChunkTaskRecord {
      private final Thread thread;
      private final CompletableFuture<?> future;
      private final String name;

      public ChunkTaskRecord(Thread thread, CompletableFuture<?> future, String name) {
         this.thread = thread;
         this.future = future;
         this.name = name;
      }
   }

   /**
    * Declaration order matters: includes compares ordinals, so each status includes every earlier
    * one.
    */
   public enum FullChunkStatus {
      INACCESSIBLE,
      BORDER,
      TICKING,
      ENTITY_TICKING;

      /**
       * For example, TICKING includes BORDER and INACCESSIBLE but not ENTITY_TICKING.
       */
      public boolean includes(ChunkHolder.FullChunkStatus chunkHolderStatus) {
         return this.ordinal() >= chunkHolderStatus.ordinal();
      }
   }

   public interface ChunkLoadResult {
      /**
       * This is the shared failure result behind the unloaded sentinels.
       */
      ChunkHolder.ChunkLoadResult UNLOADED = new ChunkHolder.ChunkLoadResult() {
         @Override
         public String toString() {
            return "UNLOADED";
         }
      };
   }

   @FunctionalInterface
   public interface LevelChangeListener {
      /**
       * It is called at the end of updateStatus, and the getter and setter read and write the
       * holder's refresh level.
       */
      void onLevelChange(ChunkPos chunkPos, IntSupplier levelGetter, int level, IntConsumer levelSetter);
   }

   public interface PlayerTracker {
      /**
       * broadcastChanges passes true for light packets when full updates are off, and false for
       * block and block-entity packets.
       */
      List<ServerPlayer> getPlayers(ChunkPos chunkPos, boolean onlyOnWatchDistanceEdge);
   }
}
