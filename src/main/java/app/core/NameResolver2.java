/*
 * Callback contract that turns a name string into a LootCondition.
 */
package app.core;

public interface NameResolver2 {
    LootCondition resolve(String name);
}
