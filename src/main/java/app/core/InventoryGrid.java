/*
 * Holds a fixed-size grid of item stacks, width times height slots in one flat list, backing a
 * container menu. removeItem and setItem notify the owning menu when contents change, while
 * setChanged does nothing and reset clears without notifying.
 */
package app.core;

public class InventoryGrid implements Container, StackedContentsCompatible {
	private final DefaultedList<ItemStack> items;
	private final int width;
	private final int height;
	private final AbstractContainerMenu listener;

	public InventoryGrid(final AbstractContainerMenu abstractContainerMenu, final int width, final int height) {
		// Every slot starts as the empty stack; a width or height of zero gives a container with
		// no slots.
		this.items = DefaultedList.filled(width * height, ItemStack.EMPTY);
		this.listener = abstractContainerMenu;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getSize() {
		return this.items.size();
	}

	@Override
	public boolean isEmpty() {
		for (final ItemStack itemStack : this.items) {
			if (!itemStack.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack getItem(final int slot) {
		// An index at or past the size returns the empty stack instead of throwing; a negative
		// index goes straight to the list.
		return (slot >= this.getSize()) ? ItemStack.EMPTY : this.items.get(slot);
	}

	@Override
	public ItemStack removeItemNoUpdate(final int slot) {
		return InventoryHelper.removeItemAt(this.items, slot);
	}

	@Override
	public ItemStack removeItem(final int slot, final int amount) {
		final ItemStack stack = InventoryHelper.takeFromSlots(this.items, slot, amount);
		// The menu is notified only when something was actually taken, so removing from an empty
		// slot raises no update.
		if (!stack.isEmpty()) {
			this.listener.slotsChanged(this);
		}
		return stack;
	}

	@Override
	public void setItem(final int slot, final ItemStack item) {
		this.items.set(slot, item);
		// Notifies even when the same stack is set again.
		this.listener.slotsChanged(this);
	}

	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(final PlayerEntity playerEntity) {
		return true;
	}

	@Override
	public void reset() {
		// Clears the list without notifying the listener.
		this.items.clear();
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	@Override
	public void fillStackedContents(final ItemStock itemStockEntry) {
		for (final ItemStack stack : this.items) {
			// Every slot, empty or not, is handed to the stock.
			itemStockEntry.refillIfReady(stack);
		}
	}
}
