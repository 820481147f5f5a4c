package app.core;

/**
 * An argument of a function in the add-on's expressions, or a value a name resolves to: an
 * expression itself.
 */
public interface Lookup extends LootCondition {
}
