// Stand-in for the base game's game-test sequence (a chain of timed checks within one test run) (host class, not rebuilt): it holds no checks.
package app.core;

public class TestSequence {
    public TestSequence(TestRun parent) {
    }

    public void tickSequence(long tick) {
    }

    /** The run's time is up; a sequence with no checks has nothing left to fail. */
    public void timeout(long tick) {
    }
}
