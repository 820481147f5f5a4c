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
        this.validate(chain);
    }

    /** The name most users override: checks this user's context parameters against the chain. */
    default void validate(ModifierChain chain) {
        chain.apply(this);
    }
}
