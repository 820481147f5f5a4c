/*
 * Summarises a list of timed samples. fromSamples sorts the samples by duration, picks the
 * fastest, slowest and second slowest, sums the total duration and computes percentiles over the
 * nanosecond durations. It then builds an instance that only exposes these results. The sample
 * count is stored masked with a per-run salt and is read back through unmaskCount, which
 * getSampleCount uses.
 */
package app.core;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class TimingStats<T extends DurationSupplier>
{
    private final T fastest;
    private final T slowest;
    @Nullable private final T secondSlowest;
    private final int sampleCount;
    private final Map<Integer, Double> percentileMap;
    private final Duration duration;
    // sampleCount is stored XOR-ed with this per-run salt
    private static final long saltKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();

    public TimingStats(T fastest, T slowest, @Nullable T secondSlowest, int count, Map<Integer, Double> percentileMap, Duration duration)
    {
        this.fastest = fastest;
        this.slowest = slowest;
        this.secondSlowest = secondSlowest;
        // Only the low 32 bits of count XOR salt are kept; unmaskCount sign-extends the stored
        // int, XORs again and truncates, so the low bits cancel and the original count comes back,
        // negative values included.
        this.sampleCount = (int) ((long)count ^ saltKey);
        this.percentileMap = percentileMap;
        this.duration = duration;
    }

    public static <T extends DurationSupplier> TimingStats<T> fromSamples(List<T> list)
    {
        if (list.isEmpty())
        {
            // An empty list has no fastest or slowest sample, so it is rejected before any
            // indexing.
            throw new IllegalArgumentException("No values");
        }
        else
        {
            // Sorting is ascending, so durations of 3 ms, 1 ms and 2 ms become 1, 2, 3, giving
            // fastest 1 ms, slowest 3 ms, second slowest 2 ms, total 6 ms and count 3.
            List<T> sorted = list.stream().sorted(Comparator.comparing(DurationSupplier::getDuration)).toList();
            java.time.Duration duration = sorted.stream().map(DurationSupplier::getDuration).reduce(java.time.Duration::plus).orElse(java.time.Duration.ZERO);
            T sample = sorted.get(0);
            T sample1 = sorted.get(sorted.size() - 1);
            // With a single sample there is no second slowest, so the field is null, as its
            // Nullable mark allows.
            T sample2 = sorted.size() > 1 ? sorted.get(sorted.size() - 2) : null;
            int i = sorted.size();
            // The percentile input is the durations in nanoseconds, already in ascending order.
            Map<Integer, Double> map = Percentiles.percentiles(sorted.stream().mapToLong((element) ->
            {
                return element.getDuration().toNanos();
            }).toArray());
            return new TimingStats<>(sample, sample1, sample2, i, map, duration);
        }
    }

    public T getFastest()
    {
        return this.fastest;
    }

    public T getSlowest()
    {
        return this.slowest;
    }

    @Nullable
    public T getSecondSlowest()
    {
        return this.secondSlowest;
    }

    public int getSampleCount()
    {
        return unmaskCount(this);
    }

    public Map<Integer, Double> getPercentiles()
    {
        return this.percentileMap;
    }

    public java.time.Duration getTotalDuration()
    {
        return this.duration;
    }

    public static int unmaskCount(TimingStats stats)
    {
        return (int) ((long)stats.sampleCount ^ saltKey);
    }
}
