// Replacement for DataFixerUpper's com.mojang.serialization.DynamicOps (library not served by Maven Central): how to read and build values of one format T.
// Implementers provide the abstract members; the rest are built on them.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** A list with the value appended; input may be empty(). */
    DataResult<T> mergeToList(T list, T value);

    /** A map with the entry added; input may be empty(). */
    DataResult<T> mergeToMap(T map, T key, T value);

    T remove(T input, String key);

    /** Booleans are bytes 1 and 0 unless the format has its own. */
    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default DataResult<T> mergeToMap(T map, List<Pair<T, T>> entries) {
        DataResult<T> result = DataResult.success(map == empty() || map.equals(empty()) ? emptyMap() : map);
        for (Pair<T, T> e : entries) result = result.flatMap(m -> mergeToMap(m, e.getFirst(), e.getSecond()));
        return result;
    }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(entries -> new MapLike<>(this, entries));
    }

    default T set(T input, String key, T value) {
        return mergeToMap(input, createString(key), value).result().orElse(input);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder<>(this);
    }

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createInt));
    }

    default T createLongList(LongStream values) {
        return createList(values.mapToObj(this::createLong));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(s -> {
            List<T> list = s.toList();
            int[] out = new int[list.size()];
            for (int i = 0; i < out.length; i++) {
                DataResult<Number> n = getNumberValue(list.get(i));
                if (n.result().isEmpty()) return DataResult.error("Not a number list: " + input);
                out[i] = n.result().get().intValue();
            }
            return DataResult.success(IntStream.of(out));
        });
    }

    default DataResult<LongStream> getLongStream(T input) {
        return getStream(input).flatMap(s -> {
            List<T> list = s.toList();
            long[] out = new long[list.size()];
            for (int i = 0; i < out.length; i++) {
                DataResult<Number> n = getNumberValue(list.get(i));
                if (n.result().isEmpty()) return DataResult.error("Not a number list: " + input);
                out[i] = n.result().get().longValue();
            }
            return DataResult.success(LongStream.of(out));
        });
    }

    /** Rebuilds the value in another format: maps, lists, strings, numbers, else empty. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (getMapValues(input).result().isPresent()) {
            return out.createMap(getMapValues(input).result().get().map(e -> Pair.of(convertTo(out, e.getFirst()), convertTo(out, e.getSecond()))));
        }
        if (getStream(input).result().isPresent()) {
            return out.createList(getStream(input).result().get().map(v -> convertTo(out, v)));
        }
        if (getStringValue(input).result().isPresent()) return out.createString(getStringValue(input).result().get());
        // A JsonOps boolean reaches this line because its getNumberValue gives 1 or 0, so it is
        // rebuilt with createNumeric(1) or createNumeric(0). DFU's JsonOps has its own convertTo,
        // which writes booleans with out.createBoolean.
        if (getNumberValue(input).result().isPresent()) return out.createNumeric(getNumberValue(input).result().get());
        return out.empty();
    }
}
