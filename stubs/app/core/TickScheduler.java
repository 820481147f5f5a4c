// Stand-in for the base game's saveable tick container (TickSink under the name the loaded chunk's tick queue uses: toNbt).
package app.core;

import java.util.function.Function;

public interface TickScheduler<T> extends TickSink<T> {
    ListTag toNbt(long gameTime, Function<T, String> idGetter);

    @Override
    default Tag toTagList(long time, Function<T, String> keyProvider) {
        return this.toNbt(time, keyProvider);
    }
}
