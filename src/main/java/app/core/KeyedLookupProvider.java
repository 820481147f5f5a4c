/*
 * Resolves a name to a Lookup, returning a block lookup when one exists and is valid, else an item
 * lookup when one exists and is resolved.
 */
package app.core;

public class KeyedLookupProvider
implements NameResolver2 {
    @Override
    public Lookup resolve(String key) {
            // BlockLookup takes priority. 
            final BlockLookup blockLookup = BlockLookup.byName(key);
            if (null != blockLookup && blockLookup.isValid()) {
                return blockLookup;
            } 
            // ItemLookup provides the last lookup entity. 
            final ItemLookup itemLookup = ItemLookup.byName(key);
            if (null != itemLookup && itemLookup.isResolved()) {
                return itemLookup;
            }
            // Null tells the caller that neither registry matched the key.
            return null;
    }
}
