// Replacement for DataFixerUpper's com.mojang.serialization.DynamicLike (library not served by Maven Central): typed reads of a serialized value that may be missing.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class DynamicLike<T> {
    protected final DynamicOps<T> ops;

    protected DynamicLike(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public abstract OptionalDynamic<T> get(String key);

    public abstract DataResult<Number> asNumber();

    public abstract DataResult<String> asString();

    public abstract DataResult<Stream<Dynamic<T>>> asStreamOpt();

    public abstract <A> DataResult<A> read(Codec<A> codec);

    public Number asNumber(Number defaultValue) {
        return asNumber().result().orElse(defaultValue);
    }

    public int asInt(int defaultValue) {
        return asNumber(defaultValue).intValue();
    }

    public long asLong(long defaultValue) {
        return asNumber(defaultValue).longValue();
    }

    public double asDouble(double defaultValue) {
        return asNumber(defaultValue).doubleValue();
    }

    public boolean asBoolean(boolean defaultValue) {
        return asNumber(defaultValue ? 1 : 0).intValue() != 0;
    }

    public String asString(String defaultValue) {
        return asString().result().orElse(defaultValue);
    }

    public Stream<Dynamic<T>> asStream() {
        return asStreamOpt().result().orElseGet(Stream::empty);
    }

    public IntStream asIntStream() {
        // A list element that is not a number becomes 0 here, while the other elements are kept.
        // DFU instead reads the list through the ops' getIntStream, so one such element makes the
        // whole result an empty stream.
        return asStream().mapToInt(d -> d.asInt(0));
    }

    public <U> List<U> asList(Function<Dynamic<T>, U> f) {
        return asStream().map(f).collect(Collectors.toList());
    }

}
