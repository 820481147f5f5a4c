/*
 * Holds ticks in two stages: entries loaded from a saved list wait in initialEntries until
 * flushInitialEntries turns them into scheduled ticks, while new ticks go straight into a
 * time-ordered priority queue. A hash set using ScheduledTick's hash strategy covers both stages,
 * so duplicates are refused and accepts answers alike before and after the flush. Each enqueue
 * reports to the optional listener, and size and toNbt count both stages.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class PriorityTickQueue<T> implements TickScheduler<T>, TickContainer<T> {
   private final Queue<ScheduledTick<T>> queue = new PriorityQueue(ScheduledTick.timeComparator);
   @Nullable
   private List<BlockEvent<T>> initialEntries;
   private final Set<ScheduledTick<?>> uniqueEntries;
   @Nullable
   private BiConsumer<PriorityTickQueue<T>, ScheduledTick<T>> listener;

   public PriorityTickQueue() {
      this.uniqueEntries = new ObjectOpenCustomHashSet(ScheduledTick.hashStrategy);
   }

   /**
    * Loaded entries go into the uniqueness set at once, so setSink refuses a tick equal to one of
    * them even before the flush.
    */
   public PriorityTickQueue(List<BlockEvent<T>> entries) {
      this.uniqueEntries = new ObjectOpenCustomHashSet(ScheduledTick.hashStrategy);
      this.initialEntries = entries;
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         BlockEvent entry = (BlockEvent)iterator.next();
         this.uniqueEntries.add(ScheduledTick.create(entry.value(), entry.pos()));
      }

   }

   public void setListener(@Nullable BiConsumer<PriorityTickQueue<T>, ScheduledTick<T>> listener) {
      this.listener = listener;
   }

   @Nullable
   public ScheduledTick<T> peekEntry() {
      return this.queue.peek();
   }

   @Nullable
   public ScheduledTick<T> pollEntry() {
      ScheduledTick tick = this.queue.poll();
      if (tick != null) {
         // Taking the polled tick out of the set lets the same value and position be scheduled
         // again later.
         this.uniqueEntries.remove(tick);
      }

      return tick;
   }

   @Override
   public void setSink(ScheduledTick<T> tick) {
      // add returns false for a duplicate, in which case nothing is queued and the listener is not
      // called.
      if (this.uniqueEntries.add(tick)) {
         this.enqueue(tick);
      }

   }

   private void enqueue(ScheduledTick<T> tick) {
      this.queue.add(tick);
      if (this.listener != null) {
         this.listener.accept(this, tick);
      }

   }

   @Override
   public boolean accepts(BlockPos pos, T value) {
      return this.uniqueEntries.contains(ScheduledTick.create(value, pos));
   }

   public void removeIf(Predicate<ScheduledTick<T>> predicate) {
      // Removing through the queue's own iterator keeps the heap consistent, and each removed tick
      // also leaves the set.
      Iterator iterator = this.queue.iterator();

      while(iterator.hasNext()) {
         ScheduledTick tick = (ScheduledTick)iterator.next();
         if (predicate.test(tick)) {
            iterator.remove();
            this.uniqueEntries.remove(tick);
         }
      }

   }

   public Stream<ScheduledTick<T>> entryStream() {
      // A PriorityQueue's stream and iterator do not follow priority order, so this stream, like
      // toNbt's output, comes in heap order rather than time order.
      return this.queue.stream();
   }

   @Override
   public int size() {
      return this.queue.size() + (this.initialEntries != null ? this.initialEntries.size() : 0);
   }

   @Override
   public ListTag toNbt(long gameTime, Function<T, String> idGetter) {
      ListTag list = new ListTag();
      if (this.initialEntries != null) {
         Iterator entryIterator = this.initialEntries.iterator();

         while(entryIterator.hasNext()) {
            BlockEvent entry = (BlockEvent)entryIterator.next();
            list.add(entry.toNbt(idGetter));
         }
      }

      Iterator tickIterator = this.queue.iterator();

      while(tickIterator.hasNext()) {
         ScheduledTick tick = (ScheduledTick)tickIterator.next();
         list.add(BlockEvent.fromTicket(tick, idGetter, gameTime));
      }

      return list;
   }

   public void flushInitialEntries(long gameTime) {
      if (this.initialEntries != null) {
         // Initial entries get negative sub-tick orders so they run before newly scheduled ones.
         int order = -this.initialEntries.size();
         Iterator iterator = this.initialEntries.iterator();

         while(iterator.hasNext()) {
            BlockEvent entry = (BlockEvent)iterator.next();
            // With three entries the orders are -3, -2 and -1; enqueue is called directly because
            // these ticks are already in the set, so setSink would refuse them.
            this.enqueue(entry.toTicket(gameTime, order++));
         }
      }

      // Clearing the list makes a second call a no-op and stops size and toNbt counting these
      // ticks twice, once here and once in the queue.
      this.initialEntries = null;
   }

   public static <T> PriorityTickQueue<T> deserialize(ListTag list, Function<String, Optional<T>> idParser, ChunkPos chunkPos) {
      ImmutableList.Builder builder = ImmutableList.builder();
      BlockEvent.loadAll(list, idParser, chunkPos, builder::add);
      return new PriorityTickQueue(builder.build());
   }
}
