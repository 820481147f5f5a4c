package app.core;

import java.util.Set;

/**
 * An inventory is a generic interface which can get data and modify data depending on where the inventory is.
 */
public interface Container extends Resettable {
    /** The maximum amount of items in a stack */
    int LARGE_MAX_STACK_SIZE = 64;

    /**
     * Get the number of available slots in this inventory
     *
     * @return The size of this inventory
     */
    int getSize();

    /**
     * @return true if there are no items in this inventory.
     */
    boolean isEmpty();

    /**
     * @return the item stack in the given slot
     */
    ItemStack getItem(int slot);

    /**
     * Removes a stack from the given slot and returns it.
     *
     * @param slot   The slot to remove the item stack from
     * @param amount The amount of items to return
     * @return The removed item stack
     */
    ItemStack removeItem(int slot, int amount);

    /**
     * Removes a stack from the given slot and returns it.
     *
     * @param slot The slot to remove the item stack from
     * @return The removed item stack
     */
    ItemStack removeItemNoUpdate(int slot);

    /**
     * Sets the given item stack into the given slot.
     *
     * @param slot       The slot to set the stack into
     * @param itemStack  The itemStack to set into the slot
     */
    void setItem(int slot, ItemStack itemStack);

    /**
     * The maximum amount of items in a single stack in this inventory. Defaults to 64.
     *
     * @return The max stack size
     */
    default int getMaxStackSize() {
        // Upper bound for any slot unless an implementation lowers it.
        return LARGE_MAX_STACK_SIZE;
    }

    /**
     * Marks this inventory as changed.
     */
    void setChanged();

    /**
     * Whether the given player can still use this inventory.
     */
    boolean stillValid(PlayerEntity player);

    /**
     * Called when the player opens this container
     */
    default void startOpen(PlayerEntity entity) {

    }

    /**
     * Called when the player closes this container
     */
    default void stopOpen(PlayerEntity entity) {

    }

    /**
     * Check if the specified ItemStack can be inserted into the given slot.
     */
    default boolean canPlaceItem(int slotId, ItemStack itemStack) {
        // By default any stack may go into any slot.
        return true;
    }

    /**
     * Counts the number of the given items in this container
     *
     * @param item The item to check for
     * @return The amount of items in this container
     */
    default int countItem(Item item) {
        int count = 0;

        // Every slot must return a non-null stack, because its item is read without a check.
        for (int slot = 0; slot < this.getSize(); ++slot) {
            ItemStack stack = this.getItem(slot);
            if (stack.getItem().equals(item)) {
                // Counts add across slots. For example, stacks of 10 and 64 of the same item give
                // 74.
                count += stack.getCount();
            }
        }

        return count;
    }

    /**
     * Checks whether any of the given items are present in this inventory
     *
     * @param items The set of items to check for
     * @return true if any of the items are present
     */
    default boolean hasAnyOf(Set<Item> items) {
        for (int slot = 0; slot < this.getSize(); ++slot) {
            ItemStack stack = this.getItem(slot);
            // A matching item with a count of 0 does not count. The loop stops at the first hit.
            if (items.contains(stack.getItem()) && stack.getCount() > 0) {
                return true;
            }
        }

        return false;
    }

    default int getContainerSize() {
        return this.getSize();
    }

    default EntityType<?> getType(BlockPos value) {
        return null;
    }
}
