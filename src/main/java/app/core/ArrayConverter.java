package app.core;

/**
 * The graphics add-on's parameter list of an expression function: the data types it expects for
 * the given argument expressions.
 */
public interface ArrayConverter {
    DataType[] convert(LootCondition[] arguments);
}
