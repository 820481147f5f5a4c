/*
 * Defines a recipe contract over a container: an implementation says whether the contents match in
 * a world and builds a result. The defaults supply the leftover items for each slot, an empty
 * ingredient list, non-dynamic status, an empty description and a crafting-table icon.
 * isUnrestricted builds on getFlags, so overriding the ingredient list changes that check.
 */
package app.core;

public interface Condition<T extends Container>
{
    boolean matches(T container, Level world);

    // Recipes name the result and size checks either way; each reads through to the other, and a
    // recipe overrides one of each.
    default ItemStack createValue(T container) {
        return this.assemble(container);
    }

    default ItemStack assemble(T container) {
        return this.createValue(container);
    }

    default boolean isSameCell(final int x, final int y) {
        return this.canCraftInDimensions(x, y);
    }

    default boolean canCraftInDimensions(final int x, final int y) {
        return this.isSameCell(x, y);
    }

    ItemStack createEmpty();

    default DefaultedList<ItemStack> collectValues(T container)
    {
        // Every slot starts as EMPTY, so the list always has the container's size, and only slots
        // whose item leaves a remainder get a stack; if only slot 2 holds such an item, every
        // other index stays EMPTY.
        DefaultedList<ItemStack> nonnulllist = DefaultedList.filled(container.getSize(), ItemStack.EMPTY);

        for (int i = 0; i < nonnulllist.size(); ++i)
        {
            Item item = container.getItem(i).getItem();

            if (item.hasCraftingRemainingItem())
            {
                nonnulllist.set(i, new ItemStack(item.getCraftingRemainingItem()));
            }
        }

        return nonnulllist;
    }

    default DefaultedList<Ingredient> getFlags()
    {
        return DefaultedList.newList();
    }

    /**
     * Defaults: not dynamic, empty description, and a new crafting-table stack on each call.
     */
    default boolean isDynamic()
    {
        return false;
    }

    default String getDescription()
    {
        return "";
    }

    default ItemStack getDefaultValue()
    {
        return new ItemStack(Blocks.craftingTable);
    }

    ResourceLocation getType();

    RecipeCategory<?> getCodec();

    RecipeType<?> getSerializer();

    default boolean isUnrestricted()
    {
        DefaultedList<Ingredient> nonnulllist = this.getFlags();

        // True when there are no ingredients or when any single ingredient lists no items; a
        // recipe whose ingredients each list at least one item yields false.
        return nonnulllist.isEmpty() || nonnulllist.stream().anyMatch((ingredient) ->
        {
            return ingredient.getItems().length == 0;
        });
    }
}
