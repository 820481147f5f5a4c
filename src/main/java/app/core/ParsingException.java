package app.core;

/**
 * IllegalArgumentException with three message forms: a parse error with detail text, an invalid
 * index for a component, and a parse error that wraps a cause.
 */
public class ParsingException extends IllegalArgumentException {

    public ParsingException(TranslatableText component, String string) {
        super(String.format("Error parsing: %s: %s", component, string));
    }

    public ParsingException(TranslatableText component, int i) {
        super(String.format("Invalid index %d requested for %s", i, component));
    }

    public ParsingException(TranslatableText component, Throwable throwable) {
        super(String.format("Error while parsing: %s", component), throwable);
    }
}
