package app.core;

import javax.annotation.Nullable;

/**
 * Holds one item slot and an optional Condition target. Every slot index maps to slot 0. Removal
 * ignores the requested amount and passes slot 0 to InventoryHelper.removeItemAt. setChanged does
 * nothing and stillValid accepts every player.
 */
public class SingleSlotContainer implements Container, CarriedTarget {

	/**
	 * A one-element list starting as the empty stack.
	 */
	private final DefaultedList<ItemStack> slots = DefaultedList.filled(1, ItemStack.EMPTY);
	
	@Nullable private Condition<?> attachment;

	
	@Override
	public void setTarget(@Nullable Condition<?> condition) {
		attachment = condition;
	}
	
	@Nullable
	@Override
	public Condition<?> getTarget() {
		return attachment;
	}

	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack itemStack : slots)
			if (!itemStack.isEmpty()) return false;
		
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		// The slot argument is ignored.
		return slots.get(0);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		// Slot and amount are ignored, so this makes the same call as removeItemNoUpdate.
		return InventoryHelper.removeItemAt(slots, 0);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return InventoryHelper.removeItemAt(slots, 0);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		slots.set(0, stack);
	}

	@Override
	public void setChanged() {}

	@Override
	public boolean stillValid(PlayerEntity itemEntity) {
		return true;
	}

	@Override
	public void reset() {
		slots.clear();
	}
	
}
