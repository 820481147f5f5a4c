// Stand-in for the base game's recorded heap statistics (host class, not rebuilt): only the summary record.
package app.core;

import java.time.Duration;

public final class HeapStats {
    private HeapStats() {
    }

    /** The heap's allocation rate, collection count and time spent collecting over a recording. */
    public record HeapSummary(Duration gcTotalDuration, int totalGCs, double gcOverHead, long allocationRateBytesPerSecond) {
    }
}
