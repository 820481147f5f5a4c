// Stand-in for the base game's profiler snapshot taken when a metric sampler triggers (host class, not rebuilt): time, tick and the profile results.
package app.core;

import java.time.Instant;

public class TimedSnapshot {
    private final Instant time;
    private final int tick;
    private final Origin profile;

    public TimedSnapshot(Instant time, int tick, Origin profile) {
        this.time = time;
        this.tick = tick;
        this.profile = profile;
    }
}
