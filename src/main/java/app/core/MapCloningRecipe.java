/*
 * Shapeless recipe that copies a filled map: the grid must hold exactly one filled map, at least
 * one blank map and nothing else. matches and assemble repeat the same scan, so a rule change must
 * be made in both. assemble returns a copy of the filled map whose count is the number of
 * blank-map slots plus one.
 */
package app.core;

public class MapCloningRecipe extends ShapelessRecipe {
    public MapCloningRecipe(ResourceLocation id) {
        super(id);
    }

    @Override
    public boolean matches(InventoryGrid craftingInv, Level world) {
        int mapCount = 0;
        ItemStack filledMapStack = ItemStack.EMPTY;

        for (int i = 0; i < craftingInv.getSize(); ++i) {
            ItemStack stack = craftingInv.getItem(i);

            if (!stack.isEmpty()) {
                if (stack.is(Items.filledMap)) {
                    // A second filled map rejects the grid, so only one map can be the copy
                    // source.
                    if (!filledMapStack.isEmpty()) {
                        return false;
                    }
                    filledMapStack = stack;
                } else {
                    // Any non-empty item other than a blank map rejects the grid; empty slots are
                    // skipped.
                    if (!stack.is(Items.map)) {
                        return false;
                    }
                    // This counts slots, not items, so a slot holding several blank maps adds only
                    // one.
                    ++mapCount;
                }
            }
        }

        return !filledMapStack.isEmpty() && mapCount > 0;
    }

    @Override
    public ItemStack assemble(InventoryGrid craftingInv) {
        int mapCount = 0;
        ItemStack filledMapStack = ItemStack.EMPTY;

        for (int i = 0; i < craftingInv.getSize(); ++i) {
            ItemStack stack = craftingInv.getItem(i);

            if (!stack.isEmpty()) {
                if (stack.is(Items.filledMap)) {
                    if (!filledMapStack.isEmpty()) {
                        return ItemStack.EMPTY;
                    }
                    filledMapStack = stack;
                } else {
                    if (!stack.is(Items.map)) {
                        return ItemStack.EMPTY;
                    }
                    ++mapCount;
                }
            }
        }

        if (!filledMapStack.isEmpty() && mapCount >= 1) {
            ItemStack resultStack = filledMapStack.copy();
            // Each blank-map slot adds one copy and the original is kept; e.g. one filled map and
            // three blank-map slots give a stack of four.
            resultStack.setCount(mapCount + 1);
            return resultStack;
        }

        return ItemStack.EMPTY;
    }

    @Override
    public boolean isSameCell(int slotIndex, int craftingSize) {
        // True only when both arguments are at least 3; e.g. (3,3) gives true and (2,9) gives
        // false.
        return slotIndex >= 3 && craftingSize >= 3;
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.MAP_CLONING;
    }
}
