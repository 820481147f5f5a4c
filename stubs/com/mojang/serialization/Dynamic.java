// Replacement for DataFixerUpper's com.mojang.serialization.Dynamic (library not served by Maven Central): a value together with the ops of its format, read and edited through them.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

public final class Dynamic<T> extends DynamicLike<T> {
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        super(ops);
        this.value = value == null ? ops.empty() : value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, ops.getMap(value).flatMap(m -> {
            T v = m.get(key);
            return v == null ? DataResult.error("key missing: " + key + " in " + value) : DataResult.success(new Dynamic<>(ops, v));
        }));
    }

    public Dynamic<T> set(String key, Dynamic<?> v) {
        return new Dynamic<>(ops, ops.set(value, key, v.cast(ops)));
    }

    public Dynamic<T> remove(String key) {
        return new Dynamic<>(ops, ops.remove(value, key));
    }

    public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> f) {
        return get(key).result().map(d -> set(key, f.apply(d))).orElse(this);
    }

    /** Rewrites every entry of this map; a value that is not a map stays as it is. */
    public Dynamic<T> updateMapValues(Function<Pair<Dynamic<?>, Dynamic<?>>, Pair<Dynamic<?>, Dynamic<?>>> f) {
        return ops.getMapValues(value).result().map(entries -> new Dynamic<>(ops, ops.createMap(entries.map(e -> {
            Pair<Dynamic<?>, Dynamic<?>> p = f.apply(Pair.of(new Dynamic<>(ops, e.getFirst()), new Dynamic<>(ops, e.getSecond())));
            return Pair.of(p.getFirst().cast(ops), p.getSecond().cast(ops));
        })))).orElse(this);
    }

    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return new Dynamic<>(outOps, cast(outOps));
    }

    /**
     * The library's Dynamic makes cast public, but this stub's cast is package-private, so only
     * code in this package can call it.
     */
    @SuppressWarnings("unchecked")
    <R> R cast(DynamicOps<R> outOps) {
        return Objects.equals(ops, outOps) ? (R) value : ops.convertTo(outOps, value);
    }

    @Override
    public DataResult<Number> asNumber() {
        return ops.getNumberValue(value);
    }

    @Override
    public DataResult<String> asString() {
        return ops.getStringValue(value);
    }

    @Override
    public DataResult<Stream<Dynamic<T>>> asStreamOpt() {
        return ops.getStream(value).map(s -> s.map(v -> new Dynamic<>(ops, v)));
    }

    @Override
    public <A> DataResult<A> read(Codec<A> codec) {
        return codec.parse(ops, value);
    }

    public Dynamic<T> createString(String v) {
        return new Dynamic<>(ops, ops.createString(v));
    }

    public Dynamic<T> createInt(int v) {
        return new Dynamic<>(ops, ops.createInt(v));
    }

    public Dynamic<T> createDouble(double v) {
        return new Dynamic<>(ops, ops.createDouble(v));
    }

    public Dynamic<T> createByte(byte v) {
        return new Dynamic<>(ops, ops.createByte(v));
    }

    public Dynamic<T> createBoolean(boolean v) {
        return new Dynamic<>(ops, ops.createBoolean(v));
    }

    @SuppressWarnings("rawtypes")
    public Dynamic<T> createList(Stream<? extends Dynamic> values) {
        return new Dynamic<>(ops, ops.createList(values.map(d -> ((Dynamic<?>) d).cast(ops))));
    }

    @Override
    public String toString() {
        return ops + " " + value;
    }
}
