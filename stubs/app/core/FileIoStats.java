// Stand-in for the base game's recorded file read and write statistics (host class, not rebuilt): only the summary record.
package app.core;

import java.time.Duration;

public final class FileIoStats {
    private FileIoStats() {
    }

    /** Total bytes and operations over a recording. */
    public record Summary(long totalBytes, double bytesPerSecond, long counts, double countsPerSecond, Duration timeSpentInIO) {
    }
}
