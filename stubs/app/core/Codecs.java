// Stand-in for the base game's extra codecs (host class, not rebuilt): ranged numbers, present-value checks, names or indices for values, a fallback on failed decoding.
package app.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

public final class Codecs {
    public static final Codec<Integer> INTEGER = Codec.INT;
    public static final Codec<Float> FLOAT = Codec.FLOAT;
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);
    public static final Codec<Integer> POSITIVE_INT = Codec.intRange(1, Integer.MAX_VALUE);
    public static final Codec<Float> POSITIVE_FLOAT = Codec.FLOAT.flatXmap(Codecs::positive, Codecs::positive);

    private Codecs() {
    }

    private static DataResult<Float> positive(Float value) {
        return value > 0.0F ? DataResult.success(value) : DataResult.error("Value must be positive: " + value);
    }

    /** A list whose elements (and the values of supplier elements) are all present. */
    public static <T> Function<List<T>, DataResult<List<T>>> nonNullCheck() {
        return list -> {
            for (T element : list) {
                if (element == null || element instanceof Supplier<?> supplier && supplier.get() == null) {
                    return DataResult.error("Missing elements: " + list);
                }
            }
            return DataResult.success(list);
        };
    }

    /** A supplier whose value is present. */
    public static <T> Function<Supplier<T>, DataResult<Supplier<T>>> nonNullSupplierCheck() {
        return supplier -> {
            try {
                return supplier.get() == null ? DataResult.error("Missing value: " + supplier) : DataResult.success(supplier);
            } catch (RuntimeException e) {
                return DataResult.error("Missing value: " + e.getMessage());
            }
        };
    }

    /** A failed decode yields the default value instead. */
    public static <A> Codec.ResultFunction<A> orDefault(A defaultValue) {
        return new Codec.ResultFunction<A>() {
            @Override
            public <T> DataResult<Pair<A, T>> apply(DynamicOps<T> ops, T input, DataResult<Pair<A, T>> decoded) {
                return decoded.result().isPresent() ? decoded : DataResult.success(Pair.of(defaultValue, input));
            }

            @Override
            public <T> DataResult<T> coApply(DynamicOps<T> ops, A input, DataResult<T> encoded) {
                return encoded;
            }
        };
    }

    /** Encodes with the first codec; decodes with the first, else the second. */
    public static <E> Codec<E> combine(Codec<E> first, Codec<E> second) {
        return new Codec<E>() {
            @Override
            public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
                return first.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<E, T>> result = first.decode(ops, input);
                return result.result().isPresent() ? result : second.decode(ops, input);
            }
        };
    }

    /** A value written as its name; an unknown name does not decode. */
    public static <E> Codec<E> mapped(Function<E, String> toName, Function<String, E> fromName) {
        return Codec.STRING.flatXmap(name -> {
            E value = fromName.apply(name);
            return value != null ? DataResult.success(value) : DataResult.error("Unknown element name: " + name);
        }, value -> {
            String name = toName.apply(value);
            return name != null ? DataResult.success(name) : DataResult.error("Element with unknown name: " + value);
        });
    }

    /** A value written as its index; an unknown index does not decode, a value with unknownIndex does not encode. */
    public static <E> Codec<E> indexed(ToIntFunction<E> toIndex, IntFunction<E> fromIndex, int unknownIndex) {
        return Codec.INT.flatXmap(index -> {
            E value = fromIndex.apply(index);
            return value != null ? DataResult.success(value) : DataResult.error("Unknown element id: " + index);
        }, value -> {
            int index = toIndex.applyAsInt(value);
            return index != unknownIndex ? DataResult.success(index) : DataResult.error("Element with unknown id: " + value);
        });
    }

    /** The list codec, refusing an empty list both ways. */
    public static <T> Codec<List<T>> listOf(Codec<List<T>> codec) {
        Function<List<T>, DataResult<List<T>>> check = list -> list.isEmpty() ? DataResult.error("List must have contents") : DataResult.success(list);
        return codec.flatXmap(check, check);
    }
}
