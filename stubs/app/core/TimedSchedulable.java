// Stand-in for the base game's repeating-task delay policy that waits one period before the first run (host class, not rebuilt).
package app.core;

import java.time.Duration;

public class TimedSchedulable implements Schedulable2 {
    private final Duration period;

    public TimedSchedulable(Duration period) {
        this.period = period;
    }

    @Override
    public void run() {
    }

    /** The delay before the first run, in milliseconds: one period. */
    @Override
    public long getDelay() {
        return this.period.toMillis();
    }
}
