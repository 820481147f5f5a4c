/*
 * Linked long-to-int hash map whose rehash does nothing, so its table keeps the capacity chosen
 * from expected and loadFactor at construction.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2IntLinkedOpenHashMap;

public class NoRehashLong2IntMap extends Long2IntLinkedOpenHashMap {
    private final BlockModelRenderer.LightBuffer owner;

    public NoRehashLong2IntMap(BlockModelRenderer.LightBuffer owner, int expected, float loadFactor) {
        super(expected, loadFactor);
        this.owner = owner;
    }

    @Override
    protected void rehash(int newSize) {
    }
}
