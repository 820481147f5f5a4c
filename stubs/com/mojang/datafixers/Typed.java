// Plain stand-in for DataFixerUpper's com.mojang.datafixers.Typed (library not served by Maven Central): a value with its data-fix type; its parts are not looked into, so updates leave it as it is.
package com.mojang.datafixers;

import com.mojang.datafixers.types.Type;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;
import java.util.function.Function;

/**
 * getOptional is always empty, so get always throws; set, update and updateTyped return this
 * unchanged and getOrCreateTyped holds null, where DataFixerUpper finds and rewrites the part.
 */
public final class Typed<A> {
    private final Type<A> type;
    private final DynamicOps<?> ops;
    private final A value;

    public Typed(Type<A> type, DynamicOps<?> ops, A value) {
        this.type = type;
        this.ops = ops;
        this.value = value;
    }

    public Type<A> getType() {
        return type;
    }

    public A getValue() {
        return value;
    }

    public <FT> FT get(OpticFinder<FT> finder) {
        return getOptional(finder).orElseThrow(() -> new IllegalStateException("Part not found: " + finder.type()));
    }

    public <FT> Optional<FT> getOptional(OpticFinder<FT> finder) {
        return Optional.empty();
    }

    public <FT> Typed<FT> getOrCreateTyped(OpticFinder<FT> finder) {
        return new Typed<>(finder.type(), ops, null);
    }

    public <FT> Typed<A> set(OpticFinder<FT> finder, FT part) {
        return this;
    }

    public <FT> Typed<A> set(OpticFinder<FT> finder, Typed<?> part) {
        return this;
    }

    public <FT> Typed<A> update(OpticFinder<FT> finder, Function<FT, FT> f) {
        return this;
    }

    public <FT> Typed<?> updateTyped(OpticFinder<FT> finder, Function<Typed<?>, Typed<?>> f) {
        return this;
    }

    public <FT, FR> Typed<?> updateTyped(OpticFinder<FT> finder, Type<FR> newType, Function<Typed<?>, Typed<?>> f) {
        return this;
    }
}
