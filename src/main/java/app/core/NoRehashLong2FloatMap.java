/*
 * Linked long-to-float hash map whose rehash does nothing, so its table keeps the capacity chosen
 * from expected and loadFactor at construction.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2FloatLinkedOpenHashMap;

public class NoRehashLong2FloatMap extends Long2FloatLinkedOpenHashMap {
    private final BlockModelRenderer.LightBuffer owner;

    public NoRehashLong2FloatMap(BlockModelRenderer.LightBuffer owner, int expected, float loadFactor) {
        super(expected, loadFactor);
        this.owner = owner;
    }

    @Override
    protected void rehash(int newSize) {
    }
}
