/*
 * Predicate that matches block states against one Block2 through state.is; a null state tests
 * false instead of throwing.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class TagMatchPredicate implements Predicate<CachedBlockState> {
    private final Block2 tag;

    public TagMatchPredicate(Block2 tag) {
        this.tag = tag;
    }

    public static TagMatchPredicate of(Block2 tag) {
        return new TagMatchPredicate(tag);
    }

    @Override
    public boolean test(@Nullable CachedBlockState state) {
        return state != null && state.is(this.tag);
    }
}
