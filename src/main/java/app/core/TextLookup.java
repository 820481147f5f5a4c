/*
 * Walks pieces of text through a callback, stopping at the first callback result that is present
 * and returning it. of and ofContext each wrap one string, firstOf chains several and queries them
 * in order, and EMPTY has no pieces. lookupWithContext passes a style along with each piece.
 * getString collects all pieces with a callback that always returns empty, so the walk never stops
 * early.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

public interface TextLookup {
    /**
     * Because this value is present, a callback that returns it makes firstOf stop at that piece.
     */
    Optional<Singleton> STOP_ITERATION = Optional.of(Singleton.INSTANCE);
    TextLookup EMPTY = new TextLookup() {
        @Override
        public <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
            return Optional.empty();
        }

        @Override
        public <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> contextLookup, TextStyle style) {
            return Optional.empty();
        }
    };

    <T> Optional<T> lookup(TextLookup.Lookup<T> visitor);

    <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> visitor, TextStyle style);

    static TextLookup of(String value) {
        return new TextLookup() {
            @Override
            public <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
                return lookup.lookup(value);
            }

            @Override
            public <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> contextLookup, TextStyle style) {
                // The style is passed through unchanged; ofContext differs only in merging its own
                // property first.
                return contextLookup.lookup(style, value);
            }
        };
    }

    /**
     * The style given to the visitor is property merged with the style argument passed in.
     */
    static TextLookup ofContext(String value, TextStyle property) {
        return new TextLookup() {
            @Override
            public <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
                return lookup.lookup(value);
            }

            @Override
            public <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> contextLookup, TextStyle style) {
                return contextLookup.lookup(property.mergeWith(style), value);
            }
        };
    }

    static TextLookup firstOf(TextLookup... formattedContents) {
        // Copies the array into an immutable list, so later changes to the array do not affect the
        // returned lookup; ImmutableList.copyOf also rejects null elements.
        return firstOf(ImmutableList.copyOf(formattedContents));
    }

    static TextLookup firstOf(List<? extends TextLookup> formattedContents) {
        return new TextLookup() {
            @Override
            public <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
                // Children are tried in list order and the first present result is returned; an
                // empty list yields empty.
                for (TextLookup formattedcharsequence : formattedContents) {
                    Optional<T> object = formattedcharsequence.lookup(lookup);
                    if (object.isPresent()) {
                        return object;
                    }
                }

                return Optional.empty();
            }

            @Override
            public <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> contextLookup, TextStyle style) {
                for (TextLookup formattedcharsequence : formattedContents) {
                    Optional<T> object = formattedcharsequence.lookupWithContext(contextLookup, style);
                    if (object.isPresent()) {
                        return object;
                    }
                }

                return Optional.empty();
            }
        };
    }

    default String getString() {
        StringBuilder stringbuilder = new StringBuilder();
        // Returning empty for every piece keeps the walk going, so all pieces are appended in
        // order, and on EMPTY nothing is appended.
        this.lookup(part -> {
            stringbuilder.append(part);
            return Optional.empty();
        });
        return stringbuilder.toString();
    }

    // The names other callers use for the same walks.
    default <T> Optional<T> visit(TextLookup.Lookup<T> visitor) {
        return this.lookup(visitor);
    }

    default <T> Optional<T> visit(TextLookup.ContextLookup<T> visitor, TextStyle style) {
        return this.lookupWithContext(visitor, style);
    }

    public interface ContextLookup<T> {
        Optional<T> lookup(TextStyle style, String visitor);
    }

    public interface Lookup<T> {
        Optional<T> lookup(String currentLocale);
    }
}
