/*
 * Keeps per-chunk tickets keyed by packed chunk positions and turns each chunk's lowest ticket
 * level into a chunk holder level. Adding, removing or expiring a ticket seeds TicketLevelMap. Its
 * assignLevel asks the subclass to update the holder and queues that holder in chunksToUpdate.
 * processUpdates refreshes every tracker and applies the queued holder updates; only on a call
 * with none queued does it handle the chunks waiting for simulation. Player watchers seed two
 * distance grids, TicketCounter and SimulationTicketTracker. The second one, through the
 * dispatcher, adds or releases PLAYER tickets as chunks enter or leave simulation distance.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntMaps;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TicketManager {
   public static final Logger LOGGER = LogManager.getLogger();
   private static final int SPAWN_PADDING = 2;
   /**
    * Level given to the PLAYER tickets that SimulationTicketTracker adds for chunks inside
    * simulation distance.
    */
   public static final int SIMULATION_LEVEL = 33 + ChunkStatus.getDistance(ChunkStatus.FULL) - 2;
   private static final int REGION_SIZE = 4;
   private static final int MAX_LEVEL = 32;
   private static final int ENTITY_TICKING_LEVEL = 33;
   /**
    * Players watching each chunk. An entry is removed once its set becomes empty, and
    * TicketCounter.cellCost treats chunks with entries as sources.
    */
   public final Long2ObjectMap<ObjectSet<ServerPlayer>> chunkWatchers = new Long2ObjectOpenHashMap();
   /**
    * computeTicketLevel and cellCost take first() as the chunk's level, so the set must order its
    * lowest-level ticket first.
    */
   public final Long2ObjectOpenHashMap<SortedArraySet<Ticket<?>>> tickets = new Long2ObjectOpenHashMap();
   private final TicketLevelMap levelCounts = new TicketManager.TicketLevelMap();
   /**
    * Tracks chunks around watched chunks. Levels above 8 are dropped from its map, so
    * getLoadedChunkCount counts only chunks at level 8 or below.
    */
   private final TicketManager.TicketCounter ticketCounter = new TicketManager.TicketCounter(8);
   private final TicketStorage rangeTracker = new TicketStorage();
   private final TicketManager.SimulationTicketTracker simulationTracker = new TicketManager.SimulationTicketTracker(65);
   /**
    * Filled by TicketLevelMap.assignLevel and drained, then cleared, by processUpdates.
    */
   public final Set<ChunkHolder> chunksToUpdate = Sets.newHashSet();
   public final TaskDispatcher dispatcher;
   public final MessageProcessor<TaskDispatcher.Task<Runnable>> playerTicketQueue;
   public final MessageProcessor<TaskDispatcher.Release> chunkUnloadQueue;
   /**
    * Chunks that just received a simulation PLAYER ticket. processUpdates checks them and then
    * empties the set.
    */
   public final LongSet pendingSimulation = new LongOpenHashSet();
   public final Executor mainExecutor;
   /**
    * Incremented by tick and stamped onto tickets in addTicket; isExpired compares against it.
    */
   private long currentTick;
   /**
    * With the default of 10, getSimulationLevel yields 31 - 10 = 21.
    */
   private int viewDistance = 10;
   /**
    * Holds only the tickets whose region flag is set, in addition to their entry in tickets.
    */
   private final Long2ObjectOpenHashMap<SortedArraySet<Ticket<?>>> regionTickets = new Long2ObjectOpenHashMap();

   /**
    * Both queues sit on one throttling processor that forwards work to executor2, so queued ticket
    * work finishes on the main executor, not on the dispatcher's own executor.
    */
   protected TicketManager(Executor executor, Executor executor2) {
      MessageProcessor<Runnable> executor3 = MessageProcessor.create("player ticket throttler", executor2::execute);
      TaskDispatcher taskDispatcher = new TaskDispatcher(ImmutableList.of(executor3), executor, 4);
      this.dispatcher = taskDispatcher;
      this.playerTicketQueue = taskDispatcher.getTaskProcessor(executor3, true);
      this.chunkUnloadQueue = taskDispatcher.getReleaseProcessor(executor3);
      this.mainExecutor = executor2;
   }

   protected void tick() {
      ++this.currentTick;
      ObjectIterator entryIterator = this.tickets.long2ObjectEntrySet().fastIterator();

      // fastIterator reuses entry objects; the entry is read only inside this loop pass.
      while(entryIterator.hasNext()) {
         Long2ObjectMap.Entry<SortedArraySet<Ticket<?>>> entry = (Long2ObjectMap.Entry)entryIterator.next();
         Iterator<Ticket<?>> iterator = ((SortedArraySet)entry.getValue()).iterator();
         boolean changed = false;

         while(iterator.hasNext()) {
            Ticket<?> ticket = (Ticket)iterator.next();
            if (ticket.isExpired(this.currentTick)) {
               iterator.remove();
               changed = true;
               // The expired ticket is also dropped from rangeTracker, so both stores keep the
               // same tickets.
               this.rangeTracker.removeTicket(entry.getLongKey(), ticket);
            }
         }

         if (changed) {
            // The chunk is re-propagated only when something expired, and it is given the level of
            // its remaining lowest ticket.
            this.levelCounts.propagateFrom(entry.getLongKey(), computeTicketLevel((SortedArraySet)entry.getValue()), false);
         }

         // Empty sets are removed here, including the ones getTickets creates for lookups of
         // chunks that had no tickets.
         if (((SortedArraySet)entry.getValue()).isEmpty()) {
            entryIterator.remove();
         }
      }

   }

   private static int computeTicketLevel(SortedArraySet<Ticket<?>> sortedArraySet) {
      // An empty set yields MAX_LEVEL + 1, the same level TicketLevelMap reports for a chunk that
      // has no holder.
      return !sortedArraySet.isEmpty() ? sortedArraySet.first().getLevel() : ChunkManager.MAX_LEVEL + 1;
   }

   protected abstract boolean canUnload(long l);

   @Nullable
   protected abstract ChunkHolder getChunk(long l);

   @Nullable
   protected abstract ChunkHolder updateChunk(long l, int i, @Nullable ChunkHolder chunkHolder, int j);

   public boolean processUpdates(ChunkManager chunkStorage) {
      this.ticketCounter.refresh();
      this.rangeTracker.updateLevels();
      this.simulationTracker.refresh();
      // The grid is fully processed; hasUpdates is true whenever the returned value is not
      // Integer.MAX_VALUE.
      boolean hasUpdates = Integer.MAX_VALUE - this.levelCounts.findNextLevel(Integer.MAX_VALUE) != 0;
      // While holder updates are pending, this call returns true and leaves pendingSimulation
      // untouched until a later call.
      if (!this.chunksToUpdate.isEmpty()) {
         this.chunksToUpdate.forEach((chunkHolder) -> {
            chunkHolder.updateStatus(chunkStorage, this.mainExecutor);
         });
         this.chunksToUpdate.clear();
         return true;
      } else {
         if (!this.pendingSimulation.isEmpty()) {
            LongIterator longIterator = this.pendingSimulation.iterator();

            while(longIterator.hasNext()) {
               long l = longIterator.nextLong();
               // getTickets inserts an empty set if the chunk has no tickets; tick removes such
               // sets later.
               if (this.getTickets(l).stream().anyMatch((ticket) -> {
                  return ticket.getType() == TicketType.PLAYER;
               })) {
                  ChunkHolder chunkHolder = chunkStorage.getChunkHolder(l);
                  if (chunkHolder == null) {
                     // A chunk that holds a PLAYER ticket here must already have a holder;
                     // otherwise the state is inconsistent.
                     throw new IllegalStateException();
                  }

                  // Once the chunk reaches entity ticking, a no-op release for the chunk is sent
                  // on the main executor.
                  chunkHolder.getEntityTickingFuture().thenAccept((either) -> {
                     this.mainExecutor.execute(() -> {
                        this.chunkUnloadQueue.send(TaskDispatcher.createRelease(() -> {
                        }, l, false));
                     });
                  });
               }
            }

            this.pendingSimulation.clear();
         }

         return hasUpdates;
      }
   }

   public void addTicket(long l, Ticket<?> ticket) {
      SortedArraySet<Ticket<?>> sortedArraySet = this.getTickets(l);
      int i = computeTicketLevel(sortedArraySet);
      // addOrGet returns an already stored equal ticket, so adding a duplicate refreshes that
      // ticket's creation tick instead of storing a second copy.
      Ticket<?> ticket2 = (Ticket)sortedArraySet.addOrGet(ticket);
      ticket2.setCreatedTick(this.currentTick);
      // Propagation is needed only when the new ticket lowers the chunk's level. For example, with
      // the current lowest at 33, adding 31 propagates 31, while adding 34 changes nothing.
      if (ticket.getLevel() < i) {
         this.levelCounts.propagateFrom(l, ticket.getLevel(), true);
      }

      // tickets carrying the region flag are also tracked separately
      if (ReflectionInvoker.getBoolean(ticket, ReflectionInvoker.TICKET_REGION_FLAG)) {
         SortedArraySet<Ticket<?>> sortedArraySet2 = this.regionTickets.computeIfAbsent(l, (m) -> {
            return SortedArraySet.createWithCapacity(4);
         });
         // The stored instance ticket2 is filed here, so both maps hold the same object.
         sortedArraySet2.addOrGet(ticket2);
      }

   }

   public void removeTicket(long l, Ticket<?> ticket) {
      SortedArraySet<Ticket<?>> sortedArraySet = this.getTickets(l);
      // Removal is by equality, so the caller's ticket must equal the stored one in every field
      // that equality compares.
      if (sortedArraySet.remove(ticket)) {
      }

      if (sortedArraySet.isEmpty()) {
         this.tickets.remove(l);
      }

      // Propagation runs even if nothing was removed; an empty set gives MAX_LEVEL + 1.
      this.levelCounts.propagateFrom(l, computeTicketLevel(sortedArraySet), false);
      // An emptied region set stays in regionTickets; hasRegionTickets treats an empty set as
      // false.
      if (ReflectionInvoker.getBoolean(ticket, ReflectionInvoker.TICKET_REGION_FLAG)) {
         SortedArraySet<Ticket<?>> sortedArraySet2 = this.regionTickets.get(l);
         if (sortedArraySet2 != null) {
            sortedArraySet2.remove(ticket);
         }
      }

   }

   public <T> void addTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      this.addTicket(chunkPos.asLong(), new Ticket(ticketType, i, object));
   }

   public <T> void removeTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      Ticket<T> ticket = new Ticket(ticketType, i, object);
      this.removeTicket(chunkPos.asLong(), ticket);
   }

   /**
    * The distance i becomes level 33 - i; for example, i = 2 gives 31. The ticket is registered
    * both in tickets and in rangeTracker.
    */
   public <T> void addTimedTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      Ticket<T> ticket = new Ticket(ticketType, 33 - i, object);
      long l = chunkPos.asLong();
      this.addTicket(l, ticket);
      this.rangeTracker.addTicket(l, ticket);
   }

   /**
    * Must be given the same type, i and object as the add call, so that the rebuilt ticket
    * compares equal.
    */
   public <T> void removeTimedTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      Ticket<T> ticket = new Ticket(ticketType, 33 - i, object);
      long l = chunkPos.asLong();
      this.removeTicket(l, ticket);
      this.rangeTracker.removeTicket(l, ticket);
   }

   private SortedArraySet<Ticket<?>> getTickets(long l) {
      return (SortedArraySet)this.tickets.computeIfAbsent(l, (m) -> {
         return SortedArraySet.createWithCapacity(4);
      });
   }

   protected void setPlayerTicket(ChunkPos chunkPos, boolean add) {
      // Uses the FORCED type at level 31, and the chunk position serves as the ticket's object, so
      // add and remove build equal tickets.
      Ticket<ChunkPos> ticket = new Ticket(TicketType.FORCED, 31, chunkPos);
      long l = chunkPos.asLong();
      if (add) {
         this.addTicket(l, ticket);
         this.rangeTracker.addTicket(l, ticket);
      } else {
         this.removeTicket(l, ticket);
         this.rangeTracker.removeTicket(l, ticket);
      }

   }

   public void addChunkWatcher(SectionPos sectionPos, ServerPlayer serverPlayer) {
      ChunkPos chunkPos = sectionPos.toChunkPos();
      long l = chunkPos.asLong();
      this.chunkWatchers.computeIfAbsent(l, (m) -> {
         return new ObjectOpenHashSet();
      }).add(serverPlayer);
      // Level 0 marks this chunk as a source in both grids; cellCost returns 0 here now that the
      // chunk has a watcher.
      this.ticketCounter.propagateFrom(l, 0, true);
      this.simulationTracker.propagateFrom(l, 0, true);
      // The rangeTracker ticket uses the current simulation level, so removal must see the same
      // view distance to match.
      this.rangeTracker.addTicket(TicketType.PLAYER, chunkPos, this.getSimulationLevel(), chunkPos);
   }

   public void removeChunkWatcher(SectionPos sectionPos, ServerPlayer serverPlayer) {
      ChunkPos chunkPos = sectionPos.toChunkPos();
      long l = chunkPos.asLong();
      // Requires that addChunkWatcher ran first for this chunk; otherwise get returns null.
      ObjectSet<ServerPlayer> objectSet = (ObjectSet)this.chunkWatchers.get(l);
      objectSet.remove(serverPlayer);
      // Sources and the range ticket are cleared only when the last watching player leaves the
      // chunk.
      if (objectSet.isEmpty()) {
         this.chunkWatchers.remove(l);
         this.ticketCounter.propagateFrom(l, Integer.MAX_VALUE, false);
         this.simulationTracker.propagateFrom(l, Integer.MAX_VALUE, false);
         this.rangeTracker.removeTicket(TicketType.PLAYER, chunkPos, this.getSimulationLevel(), chunkPos);
      }

   }

   private int getSimulationLevel() {
      // Clamped at 0. For example, a view distance of 40 gives 0 instead of -9.
      return Math.max(0, 31 - this.viewDistance);
   }

   public boolean isWithinViewDistance(long l) {
      // Levels below 32 count as within view distance, and levels below 33 count as within
      // simulation.
      return this.rangeTracker.getLevel(l) < 32;
   }

   public boolean isWithinSimulation(long l) {
      return this.rangeTracker.getLevel(l) < 33;
   }

   protected String getTicketDebugInfo(long l) {
      SortedArraySet<Ticket<?>> sortedArraySet = (SortedArraySet)this.tickets.get(l);
      // Uses get, so looking up an unknown chunk does not add an entry, unlike getTickets.
      return sortedArraySet != null && !sortedArraySet.isEmpty() ? ((Ticket)sortedArraySet.first()).toString() : "no_ticket";
   }

   protected void updateSimulationDistance(int distance) {
      this.simulationTracker.setSimulationDistance(distance);
   }

   public void setViewDistance(int distance) {
      if (distance != this.viewDistance) {
         this.viewDistance = distance;
         // Ticket levels in rangeTracker are updated only when the distance actually changes.
         this.rangeTracker.promoteTickets(this.getSimulationLevel());
      }

   }

   public int getLoadedChunkCount() {
      // Each refresh processes pending propagation first, so the count reflects the latest watcher
      // changes.
      this.ticketCounter.refresh();
      return this.ticketCounter.levels.size();
   }

   public boolean hasChunkTicket(long l) {
      this.ticketCounter.refresh();
      return this.ticketCounter.levels.containsKey(l);
   }

   public String getDispatcherStatus() {
      return this.dispatcher.getDebugStatus();
   }

   private void dumpTickets(String path) {
      // Opens the stream manually and closes it on both paths. A close failure after a write
      // failure is attached as suppressed, and any IOException is logged, not thrown.
      try {
         FileOutputStream fileOutputStream = new FileOutputStream(new File(path));

         try {
            ObjectIterator entryIterator = this.tickets.long2ObjectEntrySet().iterator();

            while(entryIterator.hasNext()) {
               Long2ObjectMap.Entry<SortedArraySet<Ticket<?>>> entry = (Long2ObjectMap.Entry)entryIterator.next();
               ChunkPos chunkPos = new ChunkPos(entry.getLongKey());
               Iterator ticketIterator = ((SortedArraySet)entry.getValue()).iterator();

               while(ticketIterator.hasNext()) {
                  Ticket<?> ticket = (Ticket)ticketIterator.next();
                  // Writes one tab-separated line per ticket: chunk x, chunk z, type and level.
                  fileOutputStream.write((chunkPos.x + "\t" + chunkPos.z + "\t" + ticket.getType() + "\t" + ticket.getLevel() + "\t\n").getBytes(StandardCharsets.UTF_8));
               }
            }
         } catch (Throwable t) {
            try {
               fileOutputStream.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }

            throw t;
         }

         fileOutputStream.close();
      } catch (IOException e) {
         LOGGER.error(e);
      }

   }

   @VisibleForTesting
   public TicketStorage getRangeTracker() {
      return this.rangeTracker;
   }

   class SimulationTicketTracker extends TicketManager.TicketCounter {
      private int simulationDistance = 0;
      /**
       * The default of threshold + 2 (67) stands for "no recorded level". The map is synchronized
       * because the dispatcher callbacks in refresh read and write it.
       */
      private final Long2IntMap pendingLevels = Long2IntMaps.synchronize(new Long2IntOpenHashMap());
      private final LongSet dirtyChunks = new LongOpenHashSet();

      protected SimulationTicketTracker(int threshold) {
         super(threshold);
         this.pendingLevels.defaultReturnValue(threshold + 2);
      }

      @Override
      protected void onLevelChanged(long l, int i, int j) {
         // Only records the chunk; refresh decides what to send once propagation has finished.
         this.dirtyChunks.add(l);
      }

      public void setSimulationDistance(int distance) {
         ObjectIterator entryIterator = this.levels.long2ByteEntrySet().iterator();

         while(entryIterator.hasNext()) {
            Long2ByteMap.Entry entry = (Long2ByteMap.Entry)entryIterator.next();
            byte level = entry.getByteValue();
            // isActive still uses the old distance here, because simulationDistance is assigned
            // after the loop. For example, changing from 10 to 6 at level 5: 5 <= 8 was active, 5
            // <= 4 is not, so the ticket is released.
            this.updateSimulation(entry.getLongKey(), level, this.isActive(level), level <= distance - 2);
         }

         this.simulationDistance = distance;
      }

      private void updateSimulation(long pos, int level, boolean wasActive, boolean isActive) {
         if (wasActive != isActive) {
            Ticket<?> ticket = new Ticket(TicketType.PLAYER, TicketManager.SIMULATION_LEVEL, new ChunkPos(pos));
            if (isActive) {
               TicketManager.this.playerTicketQueue.send(TaskDispatcher.createTask(() -> {
                  TicketManager.this.mainExecutor.execute(() -> {
                     // The level is checked again on the main executor, because the chunk may have
                     // left range while the task was queued. If it has, the chunk is released
                     // instead of ticketed.
                     if (this.isActive(this.getLevel(pos))) {
                        TicketManager.this.addTicket(pos, ticket);
                        TicketManager.this.pendingSimulation.add(pos);
                     } else {
                        TicketManager.this.chunkUnloadQueue.send(TaskDispatcher.createRelease(() -> {
                        }, pos, false));
                     }

                  });
               }, pos, () -> {
                  // Reports the level captured when the task was created.
                  return level;
               }));
            } else {
               TicketManager.this.chunkUnloadQueue.send(TaskDispatcher.createRelease(() -> {
                  TicketManager.this.mainExecutor.execute(() -> {
                     // Removes an equal PLAYER ticket built at SIMULATION_LEVEL, matching the one
                     // added above.
                     TicketManager.this.removeTicket(pos, ticket);
                  });
               }, pos, true));
            }
         }

      }

      @Override
      public void refresh() {
         // Propagation in super.refresh runs assignLevel, which fills dirtyChunks through
         // onLevelChanged.
         super.refresh();
         if (!this.dirtyChunks.isEmpty()) {
            LongIterator longIterator = this.dirtyChunks.iterator();

            while(longIterator.hasNext()) {
               long l = longIterator.nextLong();
               // i is the level the dispatcher last stored for this chunk (67 if none), and j is
               // the chunk's current grid level.
               int i = this.pendingLevels.get(l);
               int j = this.getLevel(l);
               if (i != j) {
                  TicketManager.this.dispatcher.onLevelChange(new ChunkPos(l), () -> {
                     return this.pendingLevels.get(l);
                  }, j, (newLevel) -> {
                     // Levels at or above the default are dropped instead of stored, which keeps
                     // the map limited to chunks in range.
                     if (newLevel >= this.pendingLevels.defaultReturnValue()) {
                        this.pendingLevels.remove(l);
                     } else {
                        this.pendingLevels.put(l, newLevel);
                     }

                  });
                  // Activity is compared between the last dispatched level and the new one, not
                  // between consecutive grid levels.
                  this.updateSimulation(l, j, this.isActive(i), this.isActive(j));
               }
            }

            this.dirtyChunks.clear();
         }

      }

      private boolean isActive(int i) {
         // With the starting distance of 0 no level is active. A distance of 10 makes levels 0 to
         // 8 active.
         return i <= this.simulationDistance - 2;
      }
   }

   class TicketCounter extends AbstractDistanceGrid {
      protected final Long2ByteMap levels = new Long2ByteOpenHashMap();
      protected final int threshold;

      protected TicketCounter(int threshold) {
         super(threshold + 2, 2048, 2048);
         this.threshold = threshold;
         // The default of threshold + 2 (10 for the 8-threshold counter and 67 for 65) is returned
         // for chunks not in the map, and fits in a byte.
         this.levels.defaultReturnValue((byte)(threshold + 2));
      }

      @Override
      protected int getLevel(long id) {
         return this.levels.get(id);
      }

      @Override
      protected void assignLevel(long id, int level) {
         byte previous;
         // Levels above the threshold are removed rather than stored; previous is then the removed
         // value or the default.
         if (level > this.threshold) {
            previous = this.levels.remove(id);
         } else {
            previous = this.levels.put(id, (byte)level);
         }

         this.onLevelChanged(id, previous, level);
      }

      protected void onLevelChanged(long pos, int oldLevel, int newLevel) {
      }

      @Override
      protected int cellCost(long pos) {
         // Only chunks watched by a player act as sources; every other chunk gets its level only
         // by propagation.
         return this.hasWatchers(pos) ? 0 : Integer.MAX_VALUE;
      }

      private boolean hasWatchers(long pos) {
         ObjectSet<ServerPlayer> objectSet = (ObjectSet)TicketManager.this.chunkWatchers.get(pos);
         return objectSet != null && !objectSet.isEmpty();
      }

      public void refresh() {
         // Processing with Integer.MAX_VALUE runs every pending update.
         this.processLevels(Integer.MAX_VALUE);
      }

      private void dumpLevels(String path) {
         try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(path));

            try {
               ObjectIterator entryIterator = this.levels.long2ByteEntrySet().iterator();

               while(entryIterator.hasNext()) {
                  Long2ByteMap.Entry entry = (Long2ByteMap.Entry)entryIterator.next();
                  ChunkPos chunkPos = new ChunkPos(entry.getLongKey());
                  String string = Byte.toString(entry.getByteValue());
                  fileOutputStream.write((chunkPos.x + "\t" + chunkPos.z + "\t" + string + "\n").getBytes(StandardCharsets.UTF_8));
               }
            } catch (Throwable t) {
               try {
                  fileOutputStream.close();
               } catch (Throwable suppressed) {
                  t.addSuppressed(suppressed);
               }

               throw t;
            }

            fileOutputStream.close();
         } catch (IOException e) {
            TicketManager.LOGGER.error(e);
         }

      }
   }

   public <T> void addRegionTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      // Built through ReflectionInvoker.TICKET_CONSTRUCTOR with an extra true argument. addTicket
      // files it in regionTickets only if TICKET_REGION_FLAG reads true on it. The distance i
      // becomes level 33 - i.
      Ticket<T> ticket = (Ticket)ReflectionInvoker.TICKET_CONSTRUCTOR.newInstance(ticketType, 33 - i, object, true);
      this.addTicket(chunkPos.asLong(), ticket);
   }

   public <T> void removeRegionTicket(TicketType<T> ticketType, ChunkPos chunkPos, int i, T object) {
      // Rebuilt with the same arguments so that it compares equal to the stored ticket.
      Ticket<T> ticket = (Ticket)ReflectionInvoker.TICKET_CONSTRUCTOR.newInstance(ticketType, 33 - i, object, true);
      this.removeTicket(chunkPos.asLong(), ticket);
   }

   public boolean hasRegionTickets(long l) {
      SortedArraySet<Ticket<?>> sortedArraySet = (SortedArraySet)this.regionTickets.get(l);
      return sortedArraySet != null && !sortedArraySet.isEmpty();
   }

   class TicketLevelMap extends AbstractDistanceGrid {
      public TicketLevelMap() {
         super(ChunkManager.MAX_LEVEL + 2, 256, 256);
      }

      @Override
      protected int cellCost(long pos) {
         // A chunk's source level is its lowest ticket level; with no tickets it is not a source.
         SortedArraySet<Ticket<?>> sortedArraySet = (SortedArraySet)TicketManager.this.tickets.get(pos);
         if (sortedArraySet == null) {
            return Integer.MAX_VALUE;
         } else {
            return sortedArraySet.isEmpty() ? Integer.MAX_VALUE : ((Ticket)sortedArraySet.first()).getLevel();
         }
      }

      @Override
      protected int getLevel(long id) {
         // A chunk that can be unloaded, or that has no holder, reports MAX_LEVEL + 1, and
         // propagation then treats it like a chunk without a holder.
         if (!TicketManager.this.canUnload(id)) {
            ChunkHolder chunkHolder = TicketManager.this.getChunk(id);
            if (chunkHolder != null) {
               return chunkHolder.getTicketLevel();
            }
         }

         return ChunkManager.MAX_LEVEL + 1;
      }

      @Override
      protected void assignLevel(long id, int level) {
         ChunkHolder chunkHolder = TicketManager.this.getChunk(id);
         int i = chunkHolder == null ? ChunkManager.MAX_LEVEL + 1 : chunkHolder.getTicketLevel();
         // The subclass is called only on a real level change. A null holder from updateChunk is
         // not queued.
         if (i != level) {
            chunkHolder = TicketManager.this.updateChunk(id, level, chunkHolder, i);
            if (chunkHolder != null) {
               TicketManager.this.chunksToUpdate.add(chunkHolder);
            }

         }
      }

      public int findNextLevel(int distance) {
         return this.processLevels(distance);
      }
   }
}
