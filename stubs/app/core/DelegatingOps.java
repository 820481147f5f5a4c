// Stand-in for the base game's forwarding DynamicOps (host class, not rebuilt): every operation goes to the wrapped ops.
package app.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

/**
 * Only these methods reach the wrapped ops. DynamicOps' default methods, such as createInt or
 * getBooleanValue, run in the interface's default form on top of them, whereas the game's class
 * forwards those as well.
 */
public class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> ops;

    protected DelegatingOps(DynamicOps<T> ops) {
        this.ops = ops;
    }

    @Override
    public T empty() {
        return ops.empty();
    }

    @Override
    public T createNumeric(Number value) {
        return ops.createNumeric(value);
    }

    @Override
    public T createString(String value) {
        return ops.createString(value);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return ops.getNumberValue(input);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return ops.getStringValue(input);
    }

    @Override
    public T createList(Stream<T> values) {
        return ops.createList(values);
    }

    @Override
    public T createMap(Stream<Pair<T, T>> entries) {
        return ops.createMap(entries);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return ops.getStream(input);
    }

    @Override
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
        return ops.getMapValues(input);
    }

    @Override
    public DataResult<T> mergeToList(T list, T value) {
        return ops.mergeToList(list, value);
    }

    @Override
    public DataResult<T> mergeToMap(T map, T key, T value) {
        return ops.mergeToMap(map, key, value);
    }

    @Override
    public T remove(T input, String key) {
        return ops.remove(input, key);
    }
}
