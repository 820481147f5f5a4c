// Stand-in for the base game's game-test batch: a named group of tests with a setup and a cleanup run on the level (host class, not rebuilt).
package app.core;

import java.util.Collection;
import java.util.function.Consumer;

public class TestBatch {
    private final String name;
    private final Collection<MenuOption> tests;
    private final Consumer<ServerLevel> beforeBatch;
    private final Consumer<ServerLevel> afterBatch;

    public TestBatch(String name, Collection<MenuOption> tests, Consumer<ServerLevel> beforeBatch, Consumer<ServerLevel> afterBatch) {
        this.name = name;
        this.tests = tests;
        this.beforeBatch = beforeBatch;
        this.afterBatch = afterBatch;
    }

    public String getName() {
        return this.name;
    }

    public Collection<MenuOption> getTests() {
        return this.tests;
    }

    public void run(ServerLevel level) {
        if (this.beforeBatch != null) {
            this.beforeBatch.accept(level);
        }
    }

    public void finish(ServerLevel level) {
        if (this.afterBatch != null) {
            this.afterBatch.accept(level);
        }
    }
}
