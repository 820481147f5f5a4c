// Stand-in for the base game's game-test reporter (host interface, not rebuilt): told of each failed and passed test, and when the run ends.
package app.core;

public interface Listener {
    void onTestFailed(TestRun info);

    void onTestPassed(TestRun info);

    /** Log's name for a failed test. */
    default void logDebug(TestRun info) {
        this.onTestFailed(info);
    }

    /** Log's name for a passed test. */
    default void logMessage(TestRun info) {
        this.onTestPassed(info);
    }

    /** The run has ended. */
    default void flush() {
    }
}
