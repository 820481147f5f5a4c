/*
 * Keeps an ordered, duplicate-free collection of scheduled block events and converts it to and
 * from a tag list. Each event is recorded both in the insertion-ordered list, which fixes the
 * order of serialization and copies, and in a set with a custom hash strategy, which decides what
 * counts as a duplicate and answers membership queries. Every path that adds an event goes through
 * addUnique, so the list and set stay in step.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public class EntrySet<T> implements TickSink<T>, TypedHolder2<T> {
   private final List<BlockEvent<T>> entries = Lists.newArrayList();
   /**
    * Equality and hashing come from BlockEvent.HASH_STRATEGY, not from BlockEvent.equals.
    */
   private final Set<BlockEvent<?>> keys = new ObjectOpenCustomHashSet(BlockEvent.HASH_STRATEGY);

   @Override
   public void setSink(ScheduledTick<T> tick) {
      // The third constructor argument is fixed at 0 for every tick received here.
      this.addUnique(new BlockEvent<T>(tick.value(), tick.position(), 0, tick.priority()));
   }

   /**
    * An entry enters the list only when the set reports it as new, so an entry matching an
    * existing key under the hash strategy is dropped and the first copy keeps its place.
    */
   private void addUnique(BlockEvent<T> entry) {
      if (this.keys.add(entry)) {
         this.entries.add(entry);
      }

   }

   @Override
   public boolean accepts(BlockPos pos, T type) {
      // Builds a probe event from type and position only, so the answer depends on which fields
      // the hash strategy compares.
      return this.keys.contains(BlockEvent.of(type, pos));
   }

   @Override
   public int getPriority() {
      // Reports the number of stored entries.
      return this.entries.size();
   }

   @Override
   public Tag toTagList(long time, Function<T, String> keyProvider) {
      ListTag listTag = new ListTag();
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         BlockEvent<T> blockEvent = (BlockEvent)iterator.next();
         listTag.add(blockEvent.toNbt(keyProvider));
      }

      return listTag;
   }

   public List<BlockEvent<T>> entryList() {
      // Returns an unmodifiable snapshot, so later adds do not show in it and callers cannot
      // change the internal list.
      return List.copyOf(this.entries);
   }

   public static <T> EntrySet<T> fromTagList(ListTag listTag, Function<String, Optional<T>> deserializer, ChunkPos chunkPos) {
      EntrySet<T> list = new EntrySet();
      // Loaded events pass through addUnique, so duplicates in the tag list are collapsed on load.
      BlockEvent.loadAll(listTag, deserializer, chunkPos, list::addUnique);
      return list;
   }
}
