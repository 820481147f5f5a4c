/*
 * Collects per-tick samples over a bounded recording window and writes a report when the window
 * ends. Construction fills cachedValue and a fresh TimedValue time source. stop collects and
 * starts the samplers and advances the tick count; reset samples each sampler and keeps a
 * TimedSnapshot whenever one triggers. reset then either renews the time source for the next tick
 * or, once start has set the flag or the deadline has passed, switches to EmptyHolder, passes the
 * report to reportConsumer and writes it on the executor. Tick count, flag and deadline are stored
 * XORed with a per-class-load random salt and are read through the static accessors.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.nio.file.Path;
import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import javax.annotation.Nullable;

public class SnapshotRecorder implements TickTimer {
    public static final int MAX_SAMPLES = 10;
    private static final long salt = ThreadLocalRandom.current().nextLong();
    @Nullable
    private static Consumer<Path> globalListener = null;
    private final Map<MetricSampler, List<TimedSnapshot>> samples = new Object2ObjectOpenHashMap<>();
    private final CachedValue cachedValue;
    private final Executor executor;
    private final SnapshotWriter writer;
    private final Consumer<Origin> reportConsumer;
    private final Consumer<Path> pathListener;
    private final TagSetSupplier sampleSource;
    private final LongSupplier clock;
    private final long startNanos;
    /**
     * Both fields start as zero XORed with salt, so the accessors read them as zero and false.
     */
    private volatile int stateFlags = (int) (0 ^ salt);
    private int tickCount = (int) (0 ^ salt);
    private Set<MetricSampler> samplers = ImmutableSet.of();
    private ResourceProvider3 timeSource;

    private SnapshotRecorder(TagSetSupplier sampleSource, LongSupplier clock, Executor executor, SnapshotWriter writer, Consumer<Origin> reportConsumer, Consumer<Path> pathListener) {
        this.sampleSource = sampleSource;
        this.clock = clock;
        this.cachedValue = new CachedValue(clock, () -> SnapshotRecorder.getTickCount(this));
        this.executor = executor;
        this.writer = writer;
        this.reportConsumer = reportConsumer;
        // The global listener is captured only at construction; setting it later leaves existing
        // recorders unchanged.
        this.pathListener = globalListener == null ? pathListener : pathListener.andThen(globalListener);

        // recording ends ten seconds after creation
        this.startNanos = clock.getAsLong() + TimeUnit.NANOSECONDS.convert(10L, TimeUnit.SECONDS) ^ SnapshotRecorder.salt;
        this.timeSource = new TimedValue(this.clock, () -> SnapshotRecorder.getTickCount(this), false);
        this.cachedValue.populate();
    }

    public static SnapshotRecorder create(TagSetSupplier sampleSource, LongSupplier clock, Executor executor, SnapshotWriter writer,
                                          Consumer<Origin> reportConsumer, Consumer<Path> pathListener) {
        return new SnapshotRecorder(sampleSource, clock, executor, writer, reportConsumer, pathListener);
    }

    @Override
    public synchronized void start() {
        // Sets the flag only when already running, so the next reset after this ends the
        // recording.
        if (this.isRunning()) {
            SnapshotRecorder.setFlag(this, true);
        }
    }

    @Override
    public void stop() {
        this.ensureRunning();
        // The sampler set is rebuilt on each call, and each sampler is given the current time
        // source.
        this.samplers = this.sampleSource.collectSamplers(() -> this.timeSource);
        for (MetricSampler metricsTrigger : this.samplers) {
            metricsTrigger.start();
        }
        SnapshotRecorder.setTickCount(this, SnapshotRecorder.getTickCount(this) + 1);
    }

    @Override
    public void reset() {
        this.ensureRunning();
        // Before the first stop the count is zero, so nothing is sampled or finished.
        if (SnapshotRecorder.getTickCount(this) != 0) {
            for (MetricSampler metricsTrigger : this.samplers) {
                metricsTrigger.sample(SnapshotRecorder.getTickCount(this));
                if (metricsTrigger.checkTrigger()) {
                    TimedSnapshot instance = new TimedSnapshot(Instant.now(), SnapshotRecorder.getTickCount(this), this.timeSource.getSourceTable());
                    // Snapshots are grouped by sampler, and a sampler's list is created on its
                    // first trigger.
                    this.samples.computeIfAbsent(metricsTrigger, arg -> Lists.newArrayList()).add(instance);
                }
            }
            // Recording continues while no flag is set and the clock has not passed the stored
            // deadline; for example, a clock reading 5 s after creation is still inside the window
            // and gets a new TimedValue.
            if (!SnapshotRecorder.hasFlag(this) && this.clock.getAsLong() <= SnapshotRecorder.getStartNanos(this)) {
                this.timeSource = new TimedValue(this.clock, () -> SnapshotRecorder.getTickCount(this), false);
            } else {
                SnapshotRecorder.setFlag(this, false);
                this.timeSource = EmptyHolder.EMPTY;
                Origin report = this.cachedValue.getValue();
                this.reportConsumer.accept(report);
                this.writeReport(report);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return this.cachedValue.isPresent();
    }

    @Override
    public Profiler getProfiler() {
        return Profiler.combine(this.cachedValue.getHolder(), this.timeSource);
    }

    private void ensureRunning() {
        if (!this.isRunning()) {
            throw new IllegalStateException("Not started!");
        }
    }

    private void writeReport(Origin report) {
        // A copy of the samplers goes to the executor, so a later stop that replaces the field
        // does not change which samplers are written and stopped.
        HashSet<MetricSampler> set = new HashSet<>(this.samplers);
        this.executor.execute(() -> {
            Path path = this.writer.write(set, this.samples, report);
            for (MetricSampler metricsTrigger : set) {
                metricsTrigger.stop();
            }
            // Samples and the cached value are cleared only after the file is written, on the
            // executor's thread.
            this.samples.clear();
            this.cachedValue.clear();
            this.pathListener.accept(path);
        });
    }

    public static void setGlobalListener(Consumer<Path> listener) {
        globalListener = listener;
    }
    public static long getStartNanos(SnapshotRecorder recorder) {
        // Each accessor XORs with the same salt the stored field was XORed with, which gives back
        // the plain value.
        return recorder.startNanos ^ SnapshotRecorder.salt;
    }
    public static int getTickCount(SnapshotRecorder recorder) {
        return (int) (recorder.tickCount ^ SnapshotRecorder.salt);
    }
    public static void setTickCount(SnapshotRecorder recorder, int tickCount) {
        recorder.tickCount = (int) (tickCount ^ SnapshotRecorder.salt);
    }
    public static boolean hasFlag(SnapshotRecorder recorder) {
        return (((int) (recorder.stateFlags ^ SnapshotRecorder.salt)) & 1) != 0;
    }
    public static void setFlag(SnapshotRecorder recorder, boolean value) {
        recorder.stateFlags = (int) ((value ? 1 : 0) ^ SnapshotRecorder.salt);
    }
}
