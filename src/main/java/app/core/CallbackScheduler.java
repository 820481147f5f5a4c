/*
 * Keeps named callbacks ordered by trigger time and runs the ones that are due. Events enter only
 * through schedule, either directly or while the stream constructor loads serialized compounds,
 * and each is recorded twice: in a priority queue ordered by trigger time then sequence, and in a
 * table keyed by name and trigger time. runDueEvents pops the queue head while it is due, dropping
 * it from the table before invoking its callback. cancelAll clears a name's events from both
 * structures, and toTag writes every pending event in run order.
 */
package app.core;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.common.primitives.UnsignedLong;
import com.mojang.serialization.Dynamic;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallbackScheduler<T>
{
  private static final Logger LOGGER = LogManager.getLogger();
  private static final String CALLBACK_KEY = "Callback";
  private static final String NAME_KEY = "Name";
  private static final String TRIGGER_TIME_KEY = "TriggerTime";
  private final TimerCallbackSerializer<T> callbackTypes;
  /**
   * Ordered by comparator(), so peek always yields the event that should run next.
   */
  private final Queue<ScheduledEvent<T>> eventQueue = new PriorityQueue<>(comparator());
  /**
   * Incremented before each use, so the first scheduled event gets sequence 1.
   */
  private UnsignedLong nextSequence = UnsignedLong.ZERO;
  /**
   * Rows are names and columns are trigger times; it enforces at most one event per name and time
   * pair.
   */
  private final Table<String, Long, ScheduledEvent<T>> eventsByName = HashBasedTable.create();

  /**
   * Ties on trigger time fall back to sequence, so events due at the same time run in the order
   * they were scheduled.
   */
  private static <T> Comparator<CallbackScheduler.ScheduledEvent<T>> comparator()
  {
    return Comparator.comparingLong((CallbackScheduler.ScheduledEvent<T> event) ->
    {
      return event.triggerTime;
    }).thenComparing((event) ->
    {
      return event.sequence;
    });
  }

  public CallbackScheduler(TimerCallbackSerializer<T> callbackTypes, Stream<Dynamic<Tag>> events)
  {
    this(callbackTypes);
    this.eventQueue.clear();
    this.eventsByName.clear();
    this.nextSequence = UnsignedLong.ZERO;
    // Elements that are not compounds are logged and skipped; the rest load one by one through
    // schedule.
    events.forEach((dynamic) ->
    {
      if (!(dynamic.getValue() instanceof NbtCompound))
      {
        LOGGER.warn("Invalid format of events: {}", (Object)dynamic);
      }
      else
      {
        this.loadEvent((NbtCompound)dynamic.getValue());
      }
    });
  }

  public CallbackScheduler(TimerCallbackSerializer<T> callbackTypes)
  {
    this.callbackTypes = callbackTypes;
  }

  public void runDueEvents(T context, long currentTime)
  {
    while(true)
    {
      CallbackScheduler.ScheduledEvent<T> event = this.eventQueue.peek();
      if (event == null || event.triggerTime > currentTime)
      {
        return;
      }

      // The event leaves both structures before its callback runs, so the callback may reschedule
      // the same name and time; anything it schedules at or before currentTime runs in this same
      // loop.
      this.eventQueue.remove();
      this.eventsByName.remove(event.name, event.triggerTime);
      event.callback.tickEntry(context, this, currentTime);
    }
  }

  public void schedule(String name, long triggerTime, TickAction<T> callback)
  {
    // A second request for an existing name and time is silently ignored and consumes no sequence
    // number.
    if (!this.eventsByName.contains(name, triggerTime))
    {
      this.nextSequence = this.nextSequence.plus(UnsignedLong.ONE);
      CallbackScheduler.ScheduledEvent<T> event = new CallbackScheduler.ScheduledEvent<>(triggerTime, this.nextSequence, name, callback);
      this.eventsByName.put(name, triggerTime, event);
      this.eventQueue.add(event);
    }
  }

  public int cancelAll(String name)
  {
    // The row view is live, so clearing its values removes those entries from the table; an
    // unknown name yields an empty row and a count of 0.
    Collection<CallbackScheduler.ScheduledEvent<T>> collection = this.eventsByName.row(name).values();
    collection.forEach(this.eventQueue::remove);
    // Counted before the clear, which empties this view.
    int count = collection.size();
    collection.clear();
    return count;
  }

  public Set<String> getEventNames()
  {
    // A read-only view over the table's live row keys, so it tracks later schedule and cancel
    // calls.
    return Collections.unmodifiableSet(this.eventsByName.rowKeySet());
  }

  private void loadEvent(NbtCompound tag)
  {
    NbtCompound callbackTag = tag.getCompound("Callback");
    TickAction<T> callback = this.callbackTypes.deserialize(callbackTag);
    // A callback the serializer cannot rebuild yields null and that event is dropped.
    if (callback != null)
    {
      String name = tag.getString("Name");
      long triggerTime = tag.getLong("TriggerTime");
      this.schedule(name, triggerTime, callback);
    }

  }

  private NbtCompound saveEvent(CallbackScheduler.ScheduledEvent<T> event)
  {
    NbtCompound tag = new NbtCompound();
    tag.setString("Name", event.name);
    tag.setLong("TriggerTime", event.triggerTime);
    tag.put("Callback", this.callbackTypes.serialize(event.callback));
    return tag;
  }

  public ListTag toTag()
  {
    ListTag listTag = new ListTag();
    // Streaming a PriorityQueue does not follow priority order, so the events are sorted again
    // before writing.
    this.eventQueue.stream().sorted(comparator()).map(this::saveEvent).forEach(listTag::add);
    return listTag;
  }

  public static class ScheduledEvent<T>
  {
    public final long triggerTime;
    public final UnsignedLong sequence;
    public final String name;
    public final TickAction<T> callback;

    public ScheduledEvent(long triggerTime, UnsignedLong sequence, String name, TickAction<T> callback)
    {
      this.triggerTime = triggerTime;
      this.sequence = sequence;
      this.name = name;
      this.callback = callback;
    }
  }
}
