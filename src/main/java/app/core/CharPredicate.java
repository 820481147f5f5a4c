/*
 * A test on a single char, with default methods that build new predicates; and/or short-circuit,
 * so other runs only when the result is still open.
 */
package app.core;

import java.util.Objects;

@FunctionalInterface
public interface CharPredicate {
    boolean test(char c);

    default CharPredicate and(CharPredicate other) {
        // A null other fails here at composition time, not later on the first test.
        Objects.requireNonNull(other);
        return (value) -> test(value) && other.test(value);
    }

    default CharPredicate negate() {
        return (value) -> !test(value);
    }

    default CharPredicate or(CharPredicate other) {
        Objects.requireNonNull(other);
        return (value) -> test(value) || other.test(value);
    }
}
