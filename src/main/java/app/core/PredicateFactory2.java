/*
 * Builds a block-state predicate from a state definition; TRUE and FALSE ignore the definition and
 * accept or reject every state.
 */
package app.core;

import java.util.function.Predicate;

@FunctionalInterface
public interface PredicateFactory2 {
    public static final PredicateFactory2 TRUE = definition -> state -> true;
    public static final PredicateFactory2 FALSE = definition -> state -> false;

    public Predicate<CachedBlockState> create(StateDefinition<Block2, CachedBlockState> definition);
}
