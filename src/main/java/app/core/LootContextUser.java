package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public interface LootContextUser {
    /**
     * Empty by default, so users that read no context params need not override it.
     */
    default Set<LootContextParam<?>> getReferencedContextParams() {
        return ImmutableSet.of();
    }

    default void accept(ModifierChain chain) {
        chain.apply(this);
    }
}
