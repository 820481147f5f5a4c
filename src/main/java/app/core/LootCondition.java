/*
 * Declares a loot condition that reports its DataType through getType.
 */
package app.core;

public interface LootCondition {
	DataType getType();
}
