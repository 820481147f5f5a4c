/*
 * Resolves a name to a block lookup first and falls back to an item lookup when no block matches,
 * casting the result to LootCondition.
 */
package app.core;

public class NameResolver3 implements NameResolver2 {
   @Override
   public LootCondition resolve(String name) {
      BlockLookup blocklookup = BlockLookup.byName(name);
      return (LootCondition)(blocklookup != null ? blocklookup : ItemLookup.byName(name));
   }
}
