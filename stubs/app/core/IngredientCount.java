// Stand-in for the base game's bundle tooltip data (host class, not rebuilt): the bundle's items (its total weight is not kept; nothing reads it).
package app.core;

import java.util.List;

public class IngredientCount implements PiglinMarker {
    private final List<ItemStack> items;

    public IngredientCount(List<ItemStack> items, int weight) {
        this.items = items;
    }

    public List<ItemStack> getItems() {
        return this.items;
    }
}
