/*
 * Builds a block-state predicate that matches when any child condition matches.
 */
package app.core;

import com.google.common.collect.Streams;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class OrCondition implements PredicateFactory2 {
    public static final String OPERATOR = "OR";
    private final Iterable<? extends PredicateFactory2> children;

    public OrCondition(Iterable<? extends PredicateFactory2> children) {
        this.children = children;
    }

    @Override
    public Predicate<CachedBlockState> create(StateDefinition<Block2, CachedBlockState> definition) {
        // The child predicates are built once per create call, and each returned predicate reuses
        // them. With no children, anyMatch returns false for every state. Testing stops at the
        // first child that matches.
        List<Predicate<CachedBlockState>> list = Streams.stream(this.children)
                .map(c -> c.create(definition))
                .collect(Collectors.toList());
        return predicate -> list.stream()
                .anyMatch(p -> p.test(predicate));
    }
}
