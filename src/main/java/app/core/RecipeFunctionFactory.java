/*
 * Resolves an item from its resource location through RegistryLookups.lookupItem.
 */
package app.core;

public class RecipeFunctionFactory implements KeyedLookup<Item> {
   @Override
   public Item get(ResourceLocation id) {
      return RegistryLookups.lookupItem(id);
   }
}
