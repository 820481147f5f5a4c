// Stand-in for the base game's active profiler (host class, not rebuilt): keeps the time spent under each pushed path and the tick span it covers; its results list no entries.
package app.core;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class TimedValue implements ResourceProvider3 {
    private final LongSupplier time;
    private final IntSupplier tick;
    private final long startTime;
    private final int startTick;
    private final List<String> parents = new ArrayList<>();
    private final List<Long> starts = new ArrayList<>();
    private final Map<String, Entry> entries = new HashMap<>();
    private final Set<Pair<String, MetricType>> listened = new HashSet<>();
    private String path = "";

    /**
     * The warn flag is ignored, whereas the game's profiler uses it to log sections that take too
     * long.
     */
    public TimedValue(LongSupplier time, IntSupplier tick, boolean warn) {
        this.time = time;
        this.tick = tick;
        this.startTime = time.getAsLong();
        this.startTick = tick.getAsInt();
    }

    @Override
    public void startTick() {
        this.parents.clear();
        this.starts.clear();
        this.path = "";
        this.push(Profiler.ROOT);
    }

    /**
     * Pops once and does not check that the path was fully popped, which the game's profiler
     * reports as an error.
     */
    @Override
    public void endTick() {
        this.pop();
    }

    @Override
    public void push(String name) {
        this.parents.add(this.path);
        this.path = this.path.isEmpty() ? name : this.path + Origin.PATH_SEPARATOR + name;
        this.starts.add(this.time.getAsLong());
    }

    @Override
    public void push(String name, int count) {
        this.push(name);
    }

    @Override
    public void push2(Supplier<String> nameSupplier) {
        this.push(nameSupplier.get());
    }

    @Override
    public void push(Supplier<String> nameSupplier, int count) {
        this.push(nameSupplier.get(), count);
    }

    @Override
    public void addListener(MetricType metric) {
        this.listened.add(Pair.of(this.path, metric));
    }

    @Override
    public void pop() {
        // An extra pop is silently ignored here, whereas the game's profiler logs an error.
        if (this.parents.isEmpty()) {
            return;
        }
        long spent = this.time.getAsLong() - this.starts.remove(this.starts.size() - 1);
        this.entries.computeIfAbsent(this.path, p -> new Entry()).duration += spent;
        this.path = this.parents.remove(this.parents.size() - 1);
    }

    @Override
    public void popPush(String name) {
        this.pop();
        this.push(name);
    }

    @Override
    public void popPush(Supplier<String> nameSupplier) {
        this.pop();
        this.push(nameSupplier.get());
    }

    /** The results so far: the time and tick span; no entry list is built. */
    @Override
    public Origin getSourceTable() {
        long endTime = this.time.getAsLong();
        int endTick = this.tick.getAsInt();
        return new Origin() {
            @Override
            public List<MaskedEntry> listEntries(String name) {
                return Collections.emptyList();
            }

            @Override
            public boolean containsPath(Path sourceFile) {
                return false;
            }

            @Override
            public long getStartOffset() {
                return TimedValue.this.startTime;
            }

            @Override
            public int getStartLine() {
                return TimedValue.this.startTick;
            }

            @Override
            public long getEndOffset() {
                return endTime;
            }

            @Override
            public int getEndLine() {
                return endTick;
            }

            @Override
            public String getText() {
                return "";
            }
        };
    }

    @Override
    public Entry findEntry(String path) {
        return this.entries.get(path);
    }

    @Override
    public Set<Pair<String, MetricType>> getEntries() {
        return this.listened;
    }

    /** Time (nanoseconds) kept for one path. */
    public static class Entry {
        private long duration;

        public long getValue() {
            return this.duration;
        }
    }
}
