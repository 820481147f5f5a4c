/*
 * Records per-path durations, optional categories and byte counts, and folds a list of them into a
 * Summary of totals, per-second rates, summed entry duration and per-category byte totals sorted
 * largest first. Byte counts and the Summary's numbers are kept XOR-masked, and every getter
 * unmasks them through the static decode methods. Entries and summaries draw separate keys, so a
 * masked value from one is not decoded by the other's key. The number of categories kept is
 * rebuilt from topTenMask each time summarize runs.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class PathSizeEntry {
    private final Duration duration;
    @Nullable
    private final String category;
    // byte count stored XOR-masked with a per-run random key
    private final long maskedBytes;
    /**
     * Drawn once when the class loads; XOR with the same key twice returns the input, so the
     * masking in the constructor and decodeBytes round-trip exactly.
     */
    private static final long maskKey = ThreadLocalRandom.current().nextLong();
    public static volatile long topTenMask;
    public static volatile long topTenKeyMask;

    static {
        topTenKeyMask = 5648413137507793856L;
        // topTenMask is built from topTenKeyMask here and XORed again in summarize to give the
        // category limit; both are public and volatile, so writing either at run time changes that
        // limit.
        topTenMask = topTenKeyMask ^ 0x5d30be5edfed4258L;
    }

    public PathSizeEntry(Duration duration, @Nullable String category, long bytes) {
        this.duration = duration;
        this.category = category;
        this.maskedBytes = bytes ^ maskKey;
    }

    public static PathSizeEntry.Summary summarize(Duration duration, List<PathSizeEntry> entries) {
        // Sums decoded bytes over all entries; a long sum wraps on overflow and an empty list
        // gives 0.
        long i = entries.stream().mapToLong(entry -> decodeBytes(entry)).sum();
        // Rates divide by whole seconds, since getSeconds truncates: 3000 bytes over 2 s gives
        // 1500.0, while a window under one second divides by zero and yields Infinity or NaN. The
        // Summary's duration is the sum of entry durations, not this window.
        return new PathSizeEntry.Summary(i, (double) i / (double) duration.getSeconds(), entries.size(), (double) entries.size() / (double) duration.getSeconds(), entries.stream().map(PathSizeEntry::getDuration).reduce(Duration.ZERO, Duration::plus), entries.stream().filter((entry) -> {
            // Entries with no category still count in the totals but are left out of the
            // per-category ranking.
            return entry.category != null;
        }).collect(Collectors.groupingBy((entry) -> {
            return entry.category;
        }, Collectors.summingLong((entry) -> {
            return decodeBytes(entry);
        }))).entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).map((mapEntry) -> {
            return Pair.of(mapEntry.getKey(), mapEntry.getValue());
        }).limit(topTenMask ^ 0x13538f8cb2207992L).toList());
    }

    public Duration getDuration() {
        return this.duration;
    }

    @Nullable
    public String getCategory() {
        return this.category;
    }

    public long getBytes() {
        return decodeBytes(this);
    }

    public static long decodeBytes(PathSizeEntry entry){
        return entry.maskedBytes ^ maskKey;
    }

    /**
     * Holds the summarize results, with its number fields masked under this class's own key.
     */
    public static class Summary {
        private final Duration duration;
        private final long maskedTotalBytes;
        private final double maskedBytesPerSecond;
        private final long maskedCounts;
        private final double maskedCountsPerSecond;
        private final List<Pair<String, Long>> topTenContributors;
        private static final long maskKey = ThreadLocalRandom.current().nextLong();

        public Summary(long totalBytes, double bytesPerSecond, long counts, double countsPerSecond, Duration duration, List<Pair<String, Long>> topTenContributors) {
            maskedTotalBytes = totalBytes ^ maskKey;
            // Doubles are masked by XORing their raw bit pattern with the key, and the decode
            // methods reverse this on the bits.
            maskedBytesPerSecond = Double.longBitsToDouble(Double.doubleToRawLongBits(bytesPerSecond) ^ maskKey);
            maskedCounts = counts ^ maskKey;
            maskedCountsPerSecond = Double.longBitsToDouble(Double.doubleToRawLongBits(countsPerSecond) ^ maskKey);
            this.duration = duration;
            // The list is kept as given, and the getter returns that same reference; summarize
            // passes an unmodifiable list from toList.
            this.topTenContributors = topTenContributors;
        }

        public long getTotalBytes() {
            return decodeTotalBytes(this);
        }

        public double getBytesPerSecond() {
            return decodeBytesPerSecond(this);
        }

        public long getCounts() {
            return decodeCounts(this);
        }

        public double getCountsPerSecond() {
            return decodeCountsPerSecond(this);
        }

        public Duration getDuration() {
            return this.duration;
        }

        public List<Pair<String, Long>> getTopTenContributors() {
            return this.topTenContributors;
        }

        public static long decodeTotalBytes(Summary summary) {
            return summary.maskedTotalBytes ^ maskKey;
        }

        public static double decodeBytesPerSecond(Summary summary) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(summary.maskedBytesPerSecond) ^ maskKey);
        }

        public static long decodeCounts(Summary summary) {
            return summary.maskedCounts ^ maskKey;
        }

        public static double decodeCountsPerSecond(Summary summary) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(summary.maskedCountsPerSecond) ^ maskKey);
        }
    }
}
