// Replacement for DataFixerUpper's com.mojang.datafixers.util.Either (library not served by Maven Central).
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * equals and hashCode are Object's, so two Eithers holding equal values differ here, whereas
 * DataFixerUpper's Either compares side and value.
 */
public final class Either<L, R> {
    private final L leftValue;
    private final R rightValue;
    private final boolean isLeft;

    private Either(L leftValue, R rightValue, boolean isLeft) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, false);
    }

    public Optional<L> left() {
        return isLeft ? Optional.ofNullable(leftValue) : Optional.empty();
    }

    public Optional<R> right() {
        return isLeft ? Optional.empty() : Optional.ofNullable(rightValue);
    }

    /** The left value, if this is a left (TemplateVariableResolver picks its lookup by it). */
    public Optional<L> getOptional() {
        return left();
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return isLeft ? l.apply(leftValue) : r.apply(rightValue);
    }

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        if (isLeft) consumer.accept(leftValue);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> consumer) {
        if (!isLeft) consumer.accept(rightValue);
        return this;
    }

    @Override
    public String toString() {
        return isLeft ? "Left[" + leftValue + "]" : "Right[" + rightValue + "]";
    }
}
