// Stand-in for the base game's bundle tooltip data (host class, not rebuilt): the bundle's items and their total weight.
package app.core;

import java.util.List;

public class IngredientCount implements PiglinMarker {
    private final List<ItemStack> items;
    private final int weight;

    public IngredientCount(List<ItemStack> items, int weight) {
        this.items = items;
        this.weight = weight;
    }

    public List<ItemStack> getItems() {
        return this.items;
    }

    public int getWeight() {
        return this.weight;
    }
}
