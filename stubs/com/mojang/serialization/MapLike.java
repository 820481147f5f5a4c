// Replacement for DataFixerUpper's com.mojang.serialization.MapLike (library not served by Maven Central): a read-only view of a serialized map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class MapLike<T> {
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries;

    MapLike(DynamicOps<T> ops, Stream<Pair<T, T>> entries) {
        this.ops = ops;
        this.entries = new ArrayList<>(entries.toList());
    }

    /** The value under a string key, or null. */
    public T get(String key) {
        for (Pair<T, T> e : entries) {
            DataResult<String> name = ops.getStringValue(e.getFirst());
            if (name.result().filter(key::equals).isPresent()) return e.getSecond();
        }
        return null;
    }

    public Stream<Pair<T, T>> entries() {
        return entries.stream();
    }
}
