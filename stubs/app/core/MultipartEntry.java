// Stand-in for the base game's multipart selector of a block-state model (host class, not rebuilt): a model list and the condition that selects it.
package app.core;

import java.util.function.Predicate;

public class MultipartEntry {
    private final Predicate<CachedBlockState> condition;
    private final VariantList model;

    public MultipartEntry(Predicate<CachedBlockState> condition, VariantList model) {
        this.condition = condition;
        this.model = model;
    }

    public VariantList getModel() {
        return this.model;
    }

    /** The condition as a predicate over the states of the definition; the stand-in keeps one predicate for all. */
    public Predicate<CachedBlockState> getPredicate(StateDefinition<Block2, CachedBlockState> definition) {
        return this.condition;
    }
}
