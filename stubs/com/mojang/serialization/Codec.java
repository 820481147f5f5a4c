// Replacement for DataFixerUpper's com.mojang.serialization.Codec (library not served by Maven Central): encodes values of A into any DynamicOps format and decodes them back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/**
 * Derived codecs (xmap, mapResult, dispatch, list and the like) are anonymous classes, so they
 * keep Object's toString, where DataFixerUpper names them after the codec they wrap; nor does any
 * codec here carry a lifecycle.
 */
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return parse(input.getOps(), input.getValue());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optionalField(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    /**
     * Returns this codec as it is, while DataFixerUpper's stable marks it with a stable lifecycle.
     */
    default Codec<A> stable() {
        return this;
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<S>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return widen(from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> Codec.<S>widen(to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
        };
    }

    /** Post-processes decode results and encode results, e.g. to replace a failure by a default. */
    interface ResultFunction<A> {
        <T> DataResult<Pair<A, T>> apply(DynamicOps<T> ops, T input, DataResult<Pair<A, T>> decoded);

        <T> DataResult<T> coApply(DynamicOps<T> ops, A input, DataResult<T> encoded);
    }

    default Codec<A> mapResult(ResultFunction<A> function) {
        Codec<A> self = this;
        return new Codec<A>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return function.coApply(ops, input, self.encode(input, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return function.apply(ops, input, self.decode(ops, input));
            }
        };
    }

    /** Hands a partial result's error to the consumer and keeps the partial value as a success. */
    default Codec<A> promotePartial(Consumer<String> onError) {
        Codec<A> self = this;
        return new Codec<A>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix).promotePartial(onError);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).promotePartial(onError);
            }
        };
    }

    /** A codec for E that writes E's key (this codec's type) under "type", then E's own fields. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /** Map-shaped sub-codecs share the map with the key; any other sub-codec is put under "value". */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new Codec<E>() {
            @Override
            public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
                A key = type.apply(input);
                Codec<E> sub = (Codec<E>) codec.apply(key);
                RecordBuilder<T> builder = ops.mapBuilder().add(typeKey, keyCodec.encodeStart(ops, key));
                if (sub instanceof MapCodec.MapCodecCodec<E> mapped) return mapped.mapCodec().encode(input, ops, builder).build(prefix);
                return builder.add("value", sub.encodeStart(ops, input)).build(prefix);
            }

            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T keyValue = map.get(typeKey);
                    if (keyValue == null) return DataResult.error("Input does not contain a key [" + typeKey + "]: " + input);
                    return keyCodec.parse(ops, keyValue).flatMap(key -> {
                        Codec<E> sub = (Codec<E>) codec.apply(key);
                        if (sub instanceof MapCodec.MapCodecCodec<E> mapped) return mapped.mapCodec().decode(ops, map);
                        T value = map.get("value");
                        return value == null ? DataResult.error("Input does not contain a key [value]: " + input) : sub.parse(ops, value);
                    });
                }).map(e -> Pair.of(e, input));
            }
        };
    }

    private static <A> PrimitiveCodec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader, BiFunction<DynamicOps<Object>, A, Object> writer, String name) {
        return new PrimitiveCodec<A>() {
            @Override
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops, input);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, A value) {
                return (T) writer.apply((DynamicOps<Object>) ops, value);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    private static <S> DataResult<S> widen(DataResult<? extends S> result) {
        return (DataResult<S>) result;
    }

    PrimitiveCodec<Boolean> BOOL = primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean, "Bool");
    PrimitiveCodec<Integer> INT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::intValue), DynamicOps::createInt, "Int");
    PrimitiveCodec<Long> LONG = primitive((ops, in) -> ops.getNumberValue(in).map(Number::longValue), DynamicOps::createLong, "Long");
    PrimitiveCodec<Float> FLOAT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::floatValue), DynamicOps::createFloat, "Float");
    PrimitiveCodec<Double> DOUBLE = primitive((ops, in) -> ops.getNumberValue(in).map(Number::doubleValue), DynamicOps::createDouble, "Double");
    PrimitiveCodec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString, "String");
    PrimitiveCodec<IntStream> INT_STREAM = primitive(DynamicOps::getIntStream, DynamicOps::createIntList, "IntStream");
    PrimitiveCodec<LongStream> LONG_STREAM = primitive(DynamicOps::getLongStream, DynamicOps::createLongList, "LongStream");

    /** Keeps the input as it is, as a Dynamic of the ops it came in. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<Dynamic<?>>() {
        @Override
        public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            T value = input.convert(ops).getValue();
            return prefix == ops.empty() ? DataResult.success(value) : ops.getMapValues(value).flatMap(entries -> ops.mergeToMap(prefix, entries.toList()));
        }

        @Override
        public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty()));
        }
    };

    static Codec<Integer> intRange(int min, int max) {
        return INT.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.flatXmap(checkRange(min, max), checkRange(min, max));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return n -> n.compareTo(min) >= 0 && n.compareTo(max) <= 0 ? DataResult.success(n) : DataResult.error("Value " + n + " outside of range [" + min + ":" + max + "]", n);
    }

    /** Writes an empty map and decodes to the supplied value. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<A>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return DataResult.success(prefix == ops.empty() ? ops.emptyMap() : prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // Any input decodes and is handed back as the remainder, even one that is not a
                // map, where DataFixerUpper's unit codec reads the input as a map and fails
                // otherwise.
                return DataResult.success(Pair.of(value.get(), input));
            }
        };
    }

    /** Decodes with the first codec, else with the second. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<Either<F, S>>() {
            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (left.result().isPresent()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                return right.result().isPresent() ? right : left;
            }
        };
    }

    /** A list; elements that fail to decode are left out of a partial result. */
    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<List<E>>() {
            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                DataResult<T> result = DataResult.success(prefix);
                for (E e : input) result = result.apply2(ops::mergeToList, element.encodeStart(ops, e)).flatMap(r -> r);
                return input.isEmpty() && prefix == ops.empty() ? DataResult.success(ops.emptyList()) : result;
            }

            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> out = new ArrayList<>();
                    DataResult<List<E>> result = DataResult.success(out);
                    for (T t : stream.toList()) {
                        DataResult<E> one = element.parse(ops, t);
                        one.result().ifPresent(out::add);
                        if (one.result().isEmpty()) result = result.flatMap(l -> one.map(x -> l)).setPartial(out);
                    }
                    // The remainder is always ops.empty(), where DataFixerUpper's list codec hands
                    // back a list of the elements that failed.
                    return result.map(l -> Pair.of(l, ops.empty()));
                });
            }
        };
    }

    /** A map whose keys are written with the key codec; used for keys known beforehand. */
    static <K, V> MapCodec<Map<K, V>> simpleMap(Codec<K> keyCodec, Codec<V> valueCodec, Keyable keys) {
        // keys is ignored, so this builds the same map codec as unboundedMap, where DataFixerUpper
        // keeps those keys and reports them from keys().
        return MapCodec.map(keyCodec, valueCodec);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return MapCodec.map(keyCodec, valueCodec).codec();
    }

    /** Both map codecs read and write the same map. */
    static <F, S> MapCodec<Pair<F, S>> mapPair(MapCodec<F> first, MapCodec<S> second) {
        return new MapCodec<Pair<F, S>>() {
            @Override
            public <T> RecordBuilder<T> encode(Pair<F, S> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return second.encode(input.getSecond(), ops, first.encode(input.getFirst(), ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<F, S>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return first.decode(ops, input).apply2(Pair::of, second.decode(ops, input));
            }
        };
    }
}
