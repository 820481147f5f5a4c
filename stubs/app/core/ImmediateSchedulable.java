// Stand-in for the base game's repeating-task delay policy that runs at once (host class, not rebuilt).
package app.core;

public class ImmediateSchedulable implements Schedulable2 {
    @Override
    public void run() {
    }

    /** No delay before the first run. */
    @Override
    public long getDelay() {
        return 0L;
    }
}
