// Stand-in for the base game's profiling sample with a duration (host interface, not rebuilt).
package app.core;

import java.time.Duration;

public interface DurationSupplier {
    Duration getDuration();
}
