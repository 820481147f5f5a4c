/*
 * Runs scheduled per-position ticks across chunks. Each loaded chunk, keyed by its packed
 * position, owns a PriorityTickQueue, and tickTimes records the earliest trigger time of each
 * queue. runTicks makes one pass: it prunes or refreshes stale tickTimes entries, queues due
 * chunks that pass shouldTick in the order of their head ticks, and moves ticks in global priority
 * order into pendingTicks up to the limit. It then hands each tick to the subticker and clears the
 * per-pass collections. Queues report new head ticks through containerListener, which keeps
 * tickTimes current. clearArea and copyArea also act on ticks already collected in the current
 * pass.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongMaps;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.LongPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ChunkTickScheduler<T> implements PositionMatcher<T> {
    /**
     * Compares containers by their head ticks, so only non-empty containers may be placed in
     * containerQueue.
     */
    private static final Comparator<PriorityTickQueue<?>> ORDER = (left, right) -> ScheduledTick.priorityComparator.compare(left.peekEntry(), right.peekEntry());
    private final LongPredicate shouldTick;
    private final Supplier<Profiler> profilerSupplier;
    private final Long2ObjectMap<PriorityTickQueue<T>> containers = new Long2ObjectOpenHashMap();
    /**
     * Lookups for a chunk with no entry return a fixed default derived from defaultTickTime.
     */
    private final Long2LongMap tickTimes = Util.make(new Long2LongOpenHashMap(), map -> {
        map.defaultReturnValue(defaultTickTime ^ 0x52323FFB505A6531L);
    });
    private final Queue<PriorityTickQueue<T>> containerQueue = new PriorityQueue(ORDER);
    /**
     * The ticks collected for this pass, in run order; its size is what the limit caps.
     */
    private final Queue<ScheduledTick<T>> pendingTicks = new ArrayDeque();
    /**
     * The ticks already run in this pass, kept only so that clearArea and copyArea can still see
     * them until cleanup.
     */
    private final List<ScheduledTick<T>> executedTicks = new ArrayList();
    /**
     * A lazily built copy of pendingTicks that lets test() answer with a hash lookup under
     * hashStrategy.
     */
    private final Set<ScheduledTick<?>> pendingSet = new ObjectOpenCustomHashSet(ScheduledTick.hashStrategy);
    /**
     * Records a tick only when it has become the queue's head, so tickTimes always holds each
     * chunk's earliest trigger.
     */
    private final BiConsumer<PriorityTickQueue<T>, ScheduledTick<T>> containerListener = (container, tick) -> {
        if (tick.equals(container.peekEntry())) {
            this.recordTickTime(tick);
        }
    };

    public static volatile long defaultTickTime;
    public static volatile long defaultTickTimeSeed = 5949457157208738522L;

    static {
        defaultTickTime = defaultTickTimeSeed ^ 0x7F5D77C7E2709014L;
    }

    public ChunkTickScheduler(LongPredicate shouldTick, Supplier<Profiler> profilerSupplier) {
        this.shouldTick = shouldTick;
        this.profilerSupplier = profilerSupplier;
    }

    /**
     * Replaces any queue already registered for the chunk and records its head's trigger time if
     * it has one.
     */
    public void addContainer(ChunkPos pos, PriorityTickQueue<T> container) {
        long l = pos.asLong();
        this.containers.put(l, container);
        ScheduledTick<T> scheduledTick = container.peekEntry();
        if (scheduledTick != null) {
            this.tickTimes.put(l, scheduledTick.triggerTick());
        }

        container.setListener(this.containerListener);
    }

    /**
     * Detaches the listener so that a dropped queue can no longer write into tickTimes.
     */
    public void removeContainer(ChunkPos pos) {
        long l = pos.asLong();
        PriorityTickQueue<T> priorityTickQueue = (PriorityTickQueue)this.containers.remove(l);
        this.tickTimes.remove(l);
        if (priorityTickQueue != null) {
            priorityTickQueue.setListener((BiConsumer)null);
        }

    }

    @Override
    public void setSink(ScheduledTick<T> sink) {
        // Routes the tick to the queue of the chunk containing its position. For an unloaded
        // chunk, the error goes to Util.wrapException and the tick is not stored.
        long l = ChunkPos.packBlock(sink.position());
        PriorityTickQueue<T> priorityTickQueue = (PriorityTickQueue)this.containers.get(l);
        if (priorityTickQueue == null) {
            Util.wrapException(new IllegalStateException("Trying to schedule tick in not loaded position " + sink.position()));
        } else {
            priorityTickQueue.setSink(sink);
        }

    }

    /**
     * Collection, execution and cleanup must run in this order within each call.
     */
    public void runTicks(long time, int limit, BiConsumer<BlockPos, T> subticker) {
        Profiler profiler = this.profilerSupplier.get();
        profiler.push("collect");
        this.collectTicks(time, limit, profiler);
        profiler.popPush("run");
        profiler.push("ticksToRun", this.pendingTicks.size());
        this.runQueued(subticker);
        profiler.popPush("cleanup");
        this.clearAll();
        profiler.endTick();
    }

    private void collectTicks(long time, int limit, Profiler profiler) {
        this.discardStaleEntries(time);
        profiler.push("containersToTick", this.containerQueue.size());
        this.runDueContainers(time, limit);
        this.syncTickTimes();
    }

    /**
     * Only entries due at or before time are examined. An entry is removed if its chunk is gone or
     * empty, and moved forward if its head is now later. If it is due and shouldTick accepts it,
     * it is removed and its queue is added. If shouldTick rejects it, the entry stays for the next
     * pass.
     */
    private void discardStaleEntries(long time) {
        ObjectIterator objectIterator = Long2LongMaps.fastIterator(this.tickTimes);

        while(objectIterator.hasNext()) {
            Long2LongMap.Entry entry = (Long2LongMap.Entry)objectIterator.next();
            long l = entry.getLongKey();
            long m = entry.getLongValue();
            if (m <= time) {
                PriorityTickQueue<T> priorityTickQueue = (PriorityTickQueue)this.containers.get(l);
                if (priorityTickQueue == null) {
                    objectIterator.remove();
                } else {
                    ScheduledTick<T> scheduledTick = priorityTickQueue.peekEntry();
                    if (scheduledTick == null) {
                        objectIterator.remove();
                    } else {
                        long n = scheduledTick.triggerTick();
                        if (n > time) {
                            entry.setValue(n);
                        } else if (this.shouldTick.test(l)) {
                            objectIterator.remove();
                            this.containerQueue.add(priorityTickQueue);
                        }
                    }
                }
            }
        }

    }

    /**
     * Takes the best container's head, then keeps draining that container while its ticks still
     * sort ahead of the next container's head. A container with another due tick goes back into
     * the queue if capacity remains; otherwise its new head time is recorded for the next pass.
     */
    private void runDueContainers(long time, int limit) {
        PriorityTickQueue<T> priorityTickQueue;
        while(this.hasCapacity(limit) && (priorityTickQueue = (PriorityTickQueue)this.containerQueue.poll()) != null) {
            this.enqueueTick(priorityTickQueue.pollEntry());
            this.drainContainer(this.containerQueue, priorityTickQueue, time, limit);
            ScheduledTick<T> scheduledTick2 = priorityTickQueue.peekEntry();
            if (scheduledTick2 != null) {
                if (scheduledTick2.triggerTick() <= time && this.hasCapacity(limit)) {
                    this.containerQueue.add(priorityTickQueue);
                } else {
                    this.recordTickTime(scheduledTick2);
                }
            }
        }

    }

    /**
     * Containers still queued when the limit is reached get their tickTimes entries back, because
     * discardStaleEntries removed them.
     */
    private void syncTickTimes() {
        for (PriorityTickQueue<T> priorityTickQueue : this.containerQueue) {
            this.recordTickTime(priorityTickQueue.peekEntry());
        }

    }

    private void recordTickTime(ScheduledTick<T> tick) {
        this.tickTimes.put(ChunkPos.packBlock(tick.position()), tick.triggerTick());
    }

    /**
     * next is read once, before draining. Draining stops at the limit, at a tick not yet due, or
     * at a tick that sorts after next.
     */
    private void drainContainer(Queue<PriorityTickQueue<T>> queue, PriorityTickQueue<T> container, long time, int limit) {
        if (this.hasCapacity(limit)) {
            PriorityTickQueue<T> nextContainer = (PriorityTickQueue)queue.peek();
            ScheduledTick<T> next = nextContainer != null ? nextContainer.peekEntry() : null;

            while(this.hasCapacity(limit)) {
                ScheduledTick<T> candidate = container.peekEntry();
                if (candidate == null || candidate.triggerTick() > time) {
                    return;
                }

                if (next != null && ScheduledTick.priorityComparator.compare(candidate, next) > 0) {
                    return;
                }

                container.pollEntry();
                this.enqueueTick(candidate);
            }
        }

    }

    private void enqueueTick(ScheduledTick<T> tick) {
        this.pendingTicks.add(tick);
    }

    /**
     * A limit of 0 or less means nothing is collected.
     */
    private boolean hasCapacity(int limit) {
        return this.pendingTicks.size() < limit;
    }

    /**
     * pendingSet is shrunk only if test() has built it, so running ticks stop counting as pending.
     * Ticks the subticker schedules go into the chunk queues and wait for a later pass.
     */
    private void runQueued(BiConsumer<BlockPos, T> subticker) {
        while(!this.pendingTicks.isEmpty()) {
            ScheduledTick<T> scheduledTick = (ScheduledTick)this.pendingTicks.poll();
            if (!this.pendingSet.isEmpty()) {
                this.pendingSet.remove(scheduledTick);
            }

            this.executedTicks.add(scheduledTick);
            subticker.accept(scheduledTick.position(), scheduledTick.value());
        }

    }

    /**
     * Drops all per-pass state, including queued containers left by a reached limit; their times
     * were already restored by syncTickTimes.
     */
    private void clearAll() {
        this.pendingTicks.clear();
        this.containerQueue.clear();
        this.executedTicks.clear();
        this.pendingSet.clear();
    }

    @Override
    public boolean accepts(BlockPos pos, T type) {
        PriorityTickQueue<T> priorityTickQueue = (PriorityTickQueue)this.containers.get(ChunkPos.packBlock(pos));
        return priorityTickQueue != null && priorityTickQueue.accepts(pos, type);
    }

    @Override
    public boolean test(BlockPos pos, T type) {
        this.syncPending();
        return this.pendingSet.contains(ScheduledTick.create(type, pos));
    }

    /**
     * Fills the set at most once while it is empty, which avoids hashing the queue when test() is
     * never called.
     */
    private void syncPending() {
        if (this.pendingSet.isEmpty() && !this.pendingTicks.isEmpty()) {
            this.pendingSet.addAll(this.pendingTicks);
        }

    }

    /**
     * Converts the box's block bounds to chunk coordinates and visits every loaded chunk in that
     * inclusive range.
     */
    private void forEachContainerIn(BoundingBox area, ChunkTickScheduler.ChunkVisitor<T> consumer) {
        int i = SectionPos.blockToSectionCoord((double)area.getMinX());
        int j = SectionPos.blockToSectionCoord((double)area.getMinZ());
        int k = SectionPos.blockToSectionCoord((double)area.getMaxX());
        int l = SectionPos.blockToSectionCoord((double)area.getMaxZ());

        for(int m = i; m <= k; ++m) {
            for(int n = j; n <= l; ++n) {
                long o = ChunkPos.pack(m, n);
                PriorityTickQueue<T> priorityTickQueue = (PriorityTickQueue)this.containers.get(o);
                if (priorityTickQueue != null) {
                    consumer.accept(o, priorityTickQueue);
                }
            }
        }

    }

    /**
     * After removal, a chunk whose head changed gets its new head time recorded, or loses its
     * tickTimes entry if it is now empty. Collected and already-run ticks in the box are purged as
     * well.
     */
    public void clearArea(BoundingBox area) {
        Predicate<ScheduledTick<T>> predicate = (tick) -> {
            return area.containsPoint(tick.position());
        };
        this.forEachContainerIn(area, (chunkPos, container) -> {
            ScheduledTick<T> scheduledTick = container.peekEntry();
            container.removeIf(predicate);
            ScheduledTick<T> scheduledTick2 = container.peekEntry();
            if (scheduledTick2 != scheduledTick) {
                if (scheduledTick2 != null) {
                    this.recordTickTime(scheduledTick2);
                } else {
                    this.tickTimes.remove(chunkPos);
                }
            }

        });
        this.executedTicks.removeIf(predicate);
        this.pendingTicks.removeIf(predicate);
    }

    public void copyArea(BoundingBox area, BlockPos2 translation) {
        List<ScheduledTick<T>> list = new ArrayList();
        Predicate<ScheduledTick<T>> predicate = (tick) -> {
            return area.containsPoint(tick.position());
        };
        this.executedTicks.stream().filter(predicate).forEach(list::add);
        this.pendingTicks.stream().filter(predicate).forEach(list::add);
        this.forEachContainerIn(area, (chunkPos, container) -> {
            container.entryStream().filter(predicate).forEach(list::add);
        });
        // Copies keep their trigger times and are renumbered as id - min + max + 1, so they sort
        // after every copied original and keep their relative order. For example, ids 10 to 14
        // become 15 to 19. Target positions must fall in loaded chunks, or setSink rejects them.
        LongSummaryStatistics longSummaryStatistics = list.stream().mapToLong(ScheduledTick::sequenceId).summaryStatistics();
        long l = longSummaryStatistics.getMin();
        long m = longSummaryStatistics.getMax();
        list.forEach((tick) -> {
            this.setSink(new ScheduledTick(tick.value(), tick.position().offset(translation), tick.triggerTick(), tick.priority(), tick.sequenceId() - l + m + 1L));
        });
    }

    @Override
    public int getPriority() {
        return this.containers.values().stream().mapToInt(Filterable::getPriority).sum();
    }

    @FunctionalInterface
    interface ChunkVisitor<T> {
        void accept(long chunkPos, PriorityTickQueue<T> container);
    }
}
