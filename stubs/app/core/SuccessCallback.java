// Stand-in for the base game's online-world configuration screen that a finished task returns to (host class, not rebuilt): it keeps a delay before it is shown again.
package app.core;

public class SuccessCallback extends Screen {
    private final long delay;

    public SuccessCallback(Component title, long delay) {
        super(title);
        this.delay = delay;
    }

    /** Seconds to wait before the screen is shown again. */
    public long getDelay() {
        return this.delay;
    }
}
