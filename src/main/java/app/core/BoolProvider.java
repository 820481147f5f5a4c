/*
 * Loot condition that yields a boolean and always reports DataType.BOOL.
 */
package app.core;

public interface BoolProvider extends LootCondition {

    boolean evaluate();

    default DataType getType() {
        return DataType.BOOL;
    }
}
