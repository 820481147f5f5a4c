// Replacement for DataFixerUpper's com.mojang.serialization.DataResult (library not served by Maven Central): a value, or an error message with an optional partial value.
package com.mojang.serialization;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public final class DataResult<R> implements App<DataResult.Mu, R> {
    /** The box kind of data results. */
    public static final class Mu {
    }

    private final R value;
    private final boolean hasValue;
    private final String error;

    private DataResult(R value, boolean hasValue, String error) {
        this.value = value;
        this.hasValue = hasValue;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, true, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, false, message);
    }

    public static <R> DataResult<R> error(String message, R partial) {
        return new DataResult<>(partial, true, message);
    }

    public static <R> DataResult<R> unbox(App<Mu, R> box) {
        return (DataResult<R>) box;
    }

    public static Instance instance() {
        return Instance.INSTANCE;
    }

    /** The value, if this is a success. */
    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The value or partial value; an error message goes to the consumer first. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return Optional.ofNullable(value);
    }

    /** Turns a partial value into a success, after handing the error message to the consumer. */
    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (error == null) return this;
        onError.accept(error);
        return hasValue ? success(value) : this;
    }

    public DataResult<R> setPartial(R partial) {
        return error == null ? this : new DataResult<>(partial, true, error);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(hasValue ? f.apply(value) : null, hasValue, error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (!hasValue) return new DataResult<>(null, false, error);
        DataResult<T> next = f.apply(value);
        return error == null ? next : new DataResult<>(next.value, next.hasValue, join(error, next.error));
    }

    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> other) {
        boolean both = hasValue && other.hasValue;
        return new DataResult<>(both ? f.apply(value, other.value) : null, both, join(error, other.error));
    }

    private static String join(String a, String b) {
        return a == null ? b : b == null ? a : a + "; " + b;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error + (hasValue ? ": " + value : "") + "]";
    }

    /** Combines data results: the group's values apply when all of them are present; errors are joined. */
    public static final class Instance implements Applicative<Mu> {
        private static final Instance INSTANCE = new Instance();

        private Instance() {
        }

        @Override
        public <A> App<Mu, A> point(A a) {
            return success(a);
        }

        @Override
        public <A, R> App<Mu, R> map(Function<? super A, ? extends R> f, App<Mu, A> a) {
            return unbox(a).map(f);
        }

        @Override
        public <A, R> App<Mu, R> ap(App<Mu, Function<A, R>> f, App<Mu, A> a) {
            return unbox(f).apply2(Function::apply, unbox(a));
        }
    }
}
