// Replacement for DataFixerUpper's com.mojang.serialization.OptionalDynamic (library not served by Maven Central): the result of looking up a key, present or not.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public final class OptionalDynamic<T> extends DynamicLike<T> {
    private final DataResult<Dynamic<T>> delegate;

    /**
     * The library's OptionalDynamic has a public constructor, but this one is package-private.
     */
    OptionalDynamic(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) {
        super(ops);
        this.delegate = delegate;
    }

    public Optional<Dynamic<T>> result() {
        return delegate.result();
    }

    public <U> DataResult<U> flatMap(Function<? super Dynamic<T>, ? extends DataResult<U>> f) {
        return delegate.flatMap(f);
    }

    @Override
    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, delegate.flatMap(d -> d.get(key).delegate));
    }

    @Override
    public DataResult<Number> asNumber() {
        return flatMap(Dynamic::asNumber);
    }

    @Override
    public DataResult<String> asString() {
        return flatMap(Dynamic::asString);
    }

    @Override
    public DataResult<Stream<Dynamic<T>>> asStreamOpt() {
        return flatMap(Dynamic::asStreamOpt);
    }

    @Override
    public <A> DataResult<A> read(Codec<A> codec) {
        return flatMap(d -> d.read(codec));
    }
}
