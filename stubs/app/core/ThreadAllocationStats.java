// Stand-in for the base game's recorded per-thread allocation statistics (host class, not rebuilt): only the rates record.
package app.core;

import java.util.Map;

public final class ThreadAllocationStats {
    private ThreadAllocationStats() {
    }

    /** Bytes allocated per second, by thread name. */
    public record AllocationRates(Map<String, Double> allocationsPerSecondByThread) {
    }
}
