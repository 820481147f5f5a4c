// Stand-in for the base game's game-test ticker: keeps the test runs it is given and ticks them (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TestReporter {
    private final List<TestRun> tests = new ArrayList<>();

    /** A test run was set up and is to be ticked. */
    public void onSetup(TestRun test) {
        this.tests.add(test);
    }

    /** Forgets all runs (a new set starts). */
    public void onStart() {
        this.tests.clear();
    }

    public Collection<TestRun> getTests() {
        return this.tests;
    }
}
