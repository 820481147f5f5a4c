package app.core;

/** Resolves a name used in an expression to its value; null when the name is unknown. */
public interface NameResolver4 {
   LootCondition lookupByName(String name);
}
