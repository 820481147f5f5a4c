// Replacement for DataFixerUpper's com.mojang.serialization.RecordBuilder (library not served by Maven Central): collects named fields, then merges them into a map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's RecordBuilder is an interface that DynamicOps hands out through mapBuilder, but
 * this stub is a final class that only its own package can construct.
 */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> fields = new ArrayList<>();
    private String error;

    RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        fields.add(Pair.of(ops.createString(key), value));
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(DataResult.success(ops.createString(key)), value);
    }

    public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
        DataResult<Pair<T, T>> entry = key.apply2(Pair::of, value);
        entry.resultOrPartial(this::addError).ifPresent(fields::add);
        return this;
    }

    void addError(String message) {
        error = error == null ? message : error + "; " + message;
    }

    public DataResult<T> build(T prefix) {
        DataResult<T> result = DataResult.success(prefix);
        for (Pair<T, T> field : fields) {
            result = result.flatMap(map -> ops.mergeToMap(map, field.getFirst(), field.getSecond()));
        }
        if (fields.isEmpty()) result = result.flatMap(map -> ops.mergeToMap(map, List.of()));
        return error == null ? result : result.flatMap(v -> DataResult.error(error, v));
    }
}
