/*
 * Gathers metric samplers for profiling: it always adds a tick-time sampler and can also add
 * per-core CPU load, heap usage and samplers from StatCollector2. The constructor fills the
 * metrics set. collectSamplers adds whatever StatCollector yields for the given tick supplier and
 * returns that same live set. CpuLoadSampler wraps OSHI processor queries and refreshes its load
 * snapshot only when the last refresh is old enough. It stores its core count and last sample time
 * XORed with a random serial, which its static accessors undo.
 */
package app.core;

import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;

public class SystemStatsCollector implements TagSetSupplier {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * This mutable set is returned directly by collectSamplers, so callers see every later
     * addition.
     */
    private final Set<MetricSampler> metrics = new ObjectOpenHashSet();
    private final StatCollector lazyProvider = new StatCollector();
    
    public static volatile long offsetKey;
    
    public static volatile long key = 1242923894839306815L;

    static {
        offsetKey = key ^ 0xf469053889a9a4bdL;
    }

    public SystemStatsCollector(LongSupplier softwareTime, boolean includeSystemMetrics) {
        this.metrics.add(createTickTimer(softwareTime));
        if (includeSystemMetrics) {
            this.metrics.addAll(createSystemMetrics());
        }

    }

    public static Set<MetricSampler> createSystemMetrics() {
        ImmutableSet.Builder<MetricSampler> metricSamplers = ImmutableSet.builder();

        // Any Throwable from the OSHI setup only logs a warning. No CPU samplers are added, but
        // heap and StatCollector2 samplers still are.
        try {
            CpuLoadSampler cpu = new CpuLoadSampler();
            // Adds one sampler per logical core, named cpu#0, cpu#1 and so on. Each lambda
            // captures its own index but shares one CpuLoadSampler, so all cores read from the
            // same snapshot.
            IntStream.range(0, CpuLoadSampler.logicalCoreCount(cpu)).mapToObj(core -> MetricSampler.create("cpu#" + core, MetricType.CPU, () -> cpu.getLoad(core))).forEach(metricSamplers::add);
        } catch (Throwable throwable) {
            LOGGER.warn("Failed to query cpu, no cpu stats will be recorded", throwable);
        }

        metricSamplers.add(MetricSampler.create("heap MiB", MetricType.JVM, () -> {
            // Used heap is total minus free memory, divided by the divisor taken from offsetKey.
            return (float) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / Float.intBitsToFloat((int)(offsetKey ^ 0xe556c58ab2944e82L));
        }));
        metricSamplers.addAll(StatCollector2.INSTANCE.collectSamplers());
        return metricSamplers.build();
    }

    @Override
    public Set<MetricSampler> collectSamplers(Supplier<ResourceProvider3> lazyTicks) {
        // Each call adds to the same set, so samplers accumulate across calls rather than being
        // replaced.
        this.metrics.addAll(lazyProvider.collectStats(lazyTicks));
        return this.metrics;
    }

    public static MetricSampler createTickTimer(LongSupplier softwareTime) {
        // Guava's Ticker reports nanoseconds, so softwareTime must return nanosecond readings for
        // the elapsed times to be correct.
        Stopwatch stopwatch = Stopwatch.createUnstarted(new Ticker() {
            public long read() {
                return softwareTime.getAsLong();
            }
        });
        // Stops the watch if it is running, reads the elapsed nanoseconds and resets. Each sample
        // therefore covers the time since the last start hook, and returns 0 if the hook has not
        // run since the previous sample.
        ToDoubleFunction<Stopwatch> tickTime = (measureTarget) -> {
            if (measureTarget.isRunning()) {
                measureTarget.stop();
            }

            long nanos = measureTarget.elapsed(TimeUnit.NANOSECONDS);
            measureTarget.reset();
            return (double) nanos;
        };
        MetricSampler.RelativeThresholdTrigger trigger = new MetricSampler.RelativeThresholdTrigger(2.0F);
        // The start hook restarts the stopwatch that the sampling function stopped and reset.
        return MetricSampler.builder("ticktime", MetricType.TICK_LOOP, tickTime, stopwatch).setStartHook((measureTarget) -> {
            measureTarget.start();
        }).setTrigger(trigger).build();
    }

    static class CpuLoadSampler {
        private final SystemInfo systemInfo;
        private final CentralProcessor processor;
        public final int logicalCores;
        private long[][] prevTicks;
        private double[] loadBetweenTicks;
        /**
         * serial is a static field, so it is set before any instance exists. The stored value
         * therefore reads back as 0 through lastSampleTime until the first refresh.
         */
        private long lastSampleTime = 0L ^ serial;
        private static final long serial = ThreadLocalRandom.current().nextLong();
        
        public static volatile long lastSampleTimeKey;
        
        public static volatile long loadBetweenTicksKey;
        
        public static volatile long offsetKey;
        
        public static volatile long key = 5051046505400059436L;

        static {
            offsetKey = 450900961017808857L;
            loadBetweenTicksKey = offsetKey ^ 0x138e9b87b5e60cc1L;
            lastSampleTimeKey = key ^ 0x138e9b87b5e60cc1L;
        }

        public CpuLoadSampler() {
            this.systemInfo = new SystemInfo();
            this.processor = this.systemInfo.getHardware().getProcessor();
            // The core count is stored XORed with serial; logicalCoreCount XORs again to recover
            // the true count.
            this.logicalCores = (int) (this.processor.getLogicalProcessorCount() ^ serial);
            this.prevTicks = this.processor.getProcessorCpuLoadTicks();
            this.loadBetweenTicks = this.processor.getProcessorCpuLoadBetweenTicks(this.prevTicks);
        }

        public double getLoad(int core) {
            long now = System.currentTimeMillis();
            // Refreshes on the first call, when the stored time reads as 0, or once the last
            // refresh is older than the interval in milliseconds taken from lastSampleTimeKey.
            // Calls for every core between refreshes reuse one snapshot.
            if (lastSampleTime(this) == 0L || lastSampleTime(this) + (lastSampleTimeKey ^ 0x5596778f4fbf4b18L) < now) {
                // Load is computed against the old ticks before prevTicks is replaced, so each
                // refresh measures the period since the previous refresh.
                this.loadBetweenTicks = this.processor.getProcessorCpuLoadBetweenTicks(this.prevTicks);
                this.prevTicks = this.processor.getProcessorCpuLoadTicks();
                setLastSampleTime(this, now);
            }

            // Multiplies the per-core load fraction by the factor taken from loadBetweenTicksKey.
            // core must be below the snapshot's length.
            return this.loadBetweenTicks[core] * Double.longBitsToDouble(loadBetweenTicksKey ^ 0x5596778f4fbf4b18L);
        }

        public static int logicalCoreCount(CpuLoadSampler sampler) {
            return (int) (sampler.logicalCores ^ serial);
        }

        public static long lastSampleTime(CpuLoadSampler sampler) {
            return sampler.lastSampleTime ^ serial;
        }

        public static void setLastSampleTime(CpuLoadSampler sampler, long lastSampleTime) {
            sampler.lastSampleTime = lastSampleTime ^ serial;
        }
    }
}
