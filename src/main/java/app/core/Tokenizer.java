package app.core;

/**
 * Another name the add-on's resource files use for its helpers class (split and the like):
 * every member is Feature2's.
 */
public class Tokenizer extends Feature2 {
}
