// Stand-in for the base game's stacked-contents counter used by recipe matching (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ItemStock {
    private final Map<Item, Integer> contents = new HashMap<>();

    public void fill(ItemStack stack) {
        if (!stack.isEmpty()) {
            this.contents.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }
    }

    public void accountStack(ItemStack stack) {
        this.fill(stack);
    }

    /**
     * The host checks the recipe's ingredients against the counted items; here any counted item
     * gives true, whatever the recipe and output.
     */
    public boolean tryTake(Object recipe, Object output) {
        return !this.contents.isEmpty();
    }

    public void clear() {
        this.contents.clear();
    }

    public int count(Item item) {
        return this.contents.getOrDefault(item, 0);
    }

    public void refillIfReady(ItemStack value) {}
    public void fillUpTo(ItemStack stack, int maxCount) {}
    public static ItemStack stackOf(int value) { return ItemStack.EMPTY; }
    public int maxTake(Condition<?> recipe, it.unimi.dsi.fastutil.ints.IntList output) { return 0; }
    public boolean tryTakeAmount(Condition<?> recipe, it.unimi.dsi.fastutil.ints.IntList output, int amount) { return false; }
}
