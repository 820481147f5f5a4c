// Replacement for the command library's parsed argument (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier.context;

/** An argument's parsed value and where in the text it stood. */
public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.range = StringRange.between(start, end);
        this.result = result;
    }

    public StringRange getRange() {
        return range;
    }

    public T getResult() {
        return result;
    }
}
