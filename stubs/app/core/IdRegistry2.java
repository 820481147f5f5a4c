// Stand-in for the base game's id map interface (host class, not rebuilt): values by numeric id and back, as IdRegistry and every registry provide.
package app.core;

import javax.annotation.Nullable;

public interface IdRegistry2<T> extends Iterable<T> {
    int DEFAULT = -1;

    int indexOf(T value);

    @Nullable
    T getById(int id);

    int size();

    @Nullable
    default T byId(int id) {
        return this.getById(id);
    }

    default T getOrThrow(int id) {
        T value = this.getById(id);
        if (value == null) {
            throw new IllegalArgumentException("No value with id " + id);
        }
        return value;
    }
}
