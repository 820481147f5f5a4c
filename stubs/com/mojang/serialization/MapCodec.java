// Replacement for DataFixerUpper's com.mojang.serialization.MapCodec (library not served by Maven Central): encodes A as fields of a map, the building block of record codecs.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public abstract class MapCodec<A> {
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** The keys this codec writes; none unless a subclass says otherwise. */
    public <T> Stream<T> keys(DynamicOps<T> ops) {
        // The field, optionalField and record codecs in this file all inherit this empty stream,
        // whereas in DataFixerUpper those codecs report their field names as keys.
        return Stream.empty();
    }

    public Codec<A> codec() {
        return new MapCodecCodec<>(this);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /**
     * Returns this same codec unchanged, because this stub keeps no lifecycle; DataFixerUpper
     * instead returns a copy marked with the stable lifecycle.
     */
    public MapCodec<A> stable() {
        return this;
    }

    /** This whole map, nested under one field. */
    public MapCodec<A> fieldOf(String name) {
        return codec().fieldOf(name);
    }

    /** On a failed decode, the value instead. */
    public MapCodec<A> orElse(A value) {
        return orElseGet(() -> value);
    }

    public MapCodec<A> orElseGet(Supplier<? extends A> value) {
        MapCodec<A> self = this;
        return new MapCodec<A>() {
            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return self.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<A> result = self.decode(ops, input);
                return result.result().isPresent() ? result : DataResult.success(value.get());
            }
        };
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<S>() {
            @Override
            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<? extends A> a = from.apply(input);
                a.resultOrPartial(prefix::addError).ifPresent(value -> self.encode(value, ops, prefix));
                return prefix;
            }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<S>() {
            @Override
            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<A>() {
            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, codec.encodeStart(ops, input));
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error("No key " + name + " in " + input) : codec.parse(ops, value);
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<Optional<A>>() {
            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : codec.parse(ops, value).map(Optional::of);
            }
        };
    }

    /** Every entry of the map is one key and its value; entries that fail make a partial result. */
    static <K, V> MapCodec<Map<K, V>> map(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new MapCodec<Map<K, V>>() {
            @Override
            public <T> RecordBuilder<T> encode(Map<K, V> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                input.forEach((k, v) -> prefix.add(keyCodec.encodeStart(ops, k), valueCodec.encodeStart(ops, v)));
                return prefix;
            }

            @Override
            public <T> DataResult<Map<K, V>> decode(DynamicOps<T> ops, MapLike<T> input) {
                Map<K, V> out = new LinkedHashMap<>();
                DataResult<Map<K, V>> result = DataResult.success(out);
                for (Pair<T, T> e : input.entries().toList()) {
                    DataResult<Pair<K, V>> entry = keyCodec.parse(ops, e.getFirst()).apply2(Pair::of, valueCodec.parse(ops, e.getSecond()));
                    entry.result().ifPresent(p -> out.put(p.getFirst(), p.getSecond()));
                    if (entry.result().isEmpty()) result = result.flatMap(m -> entry.map(x -> m)).setPartial(out);
                }
                return result;
            }
        };
    }

    /** The codec of a map codec: the value is a whole map. */
    static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> mapCodec;

        MapCodecCodec(MapCodec<A> mapCodec) {
            this.mapCodec = mapCodec;
        }

        MapCodec<A> mapCodec() {
            return mapCodec;
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            return mapCodec.encode(input, ops, ops.mapBuilder()).build(prefix);
        }

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> mapCodec.decode(ops, map)).map(a -> Pair.of(a, input));
        }
    }
}
