// Stand-in for the base game's saveable tick container (a chunk's scheduled block or fluid ticks written to NBT).
package app.core;

import java.util.function.Function;

public interface TickSink<T> {
    Tag toTagList(long time, Function<T, String> keyProvider);
}
