/*
 * Two-argument predicate over a loot context and a listener consumer, with constant true and false
 * instances. It also offers short-circuit and/or combinators.
 */
package app.core;

import java.util.Objects;
import java.util.function.Consumer;

@FunctionalInterface
public interface ChainablePredicate {
    ChainablePredicate ALWAYS_FALSE = (context, contextConsumer) -> {
        return false;
    };
    ChainablePredicate ALWAYS_TRUE = (context, contextConsumer) -> {
        return true;
    };

    boolean test(LootContext context, Consumer<ProgressListener> contextConsumer);

    default ChainablePredicate and(ChainablePredicate other) {
        // The null check happens when combining, so a null operand fails immediately rather than
        // at test time.
        Objects.requireNonNull(other);
        return (context, event) -> {
            // If this test is false, the other predicate is never evaluated, nor does it touch the
            // consumer.
            return this.test(context, event) && other.test(context, event);
        };
    }

    default ChainablePredicate or(ChainablePredicate other) {
        Objects.requireNonNull(other);
        return (context, event) -> {
            // Evaluation stops at the first true result.
            return this.test(context, event) || other.test(context, event);
        };
    }
}
