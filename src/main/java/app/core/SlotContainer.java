package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class SlotContainer implements Container, StackedContentsCompatible {
	
	private final int size;
	private final DefaultedList<ItemStack> items;
	@Nullable
	private List<ResultCallback2> listeners;
	
	public SlotContainer(int size) {
		this.size = size;
		items = DefaultedList.filled(size,ItemStack.EMPTY);
	}
	
	public SlotContainer(ItemStack... backer) {
		this.size = backer.length;
		items = DefaultedList.of(ItemStack.EMPTY,backer);
	}
	
	public void addListener(ResultCallback2 listener) {
		// The listener list is created on first use.
		if (listeners == null) listeners = Lists.newArrayList();
		listeners.add(listener);
	}
	
	public void removeListener(ResultCallback2 listener) {
		if (listeners != null) listeners.remove(listener);
	}
	
	@Override
	public ItemStack getItem(int slot) {
		// Out-of-range slots read as empty here. removeItemNoUpdate and setItem have no such
		// check.
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}
	
	// Collects the non-empty stacks and clears the container
	public List<ItemStack> nonEmptyStacks() {
		List<ItemStack> non = items.stream().filter(item -> !item.isEmpty()).collect(Collectors.toList());
		reset();
		return non;
	}
	
	@Override
	public ItemStack removeItem(int slot,int amount) {
		ItemStack result = InventoryHelper.takeFromSlots(items,slot,amount);
		// Check if the slot has been updated
		if (!result.isEmpty()) setChanged();
		return result;
	}
	
	/**
	 * Takes up to amount of the item by splitting the live stacks from the last slot backwards, so
	 * the container itself shrinks. It matches by item only, not tags. E.g. amount 10, with 4 in
	 * the last slot and 20 earlier, takes 4 and then 6, leaving 14. Returns an empty stack if
	 * nothing matched.
	 */
	public ItemStack takeItems(Item item,int amount) {
		ItemStack result = new ItemStack(item,0);
		
		// Take from the last slot backwards
		for (int slot = size -1 ; slot >= 0; slot--) {
			ItemStack stack = getItem(slot);
			
			if (stack.getItem().equals(item)) {
				ItemStack split = stack.split(amount-result.getCount());
				
				result.grow(split.getCount());
				
				if (result.getCount() == amount) break;
			}
		}
		
		if (!result.isEmpty()) setChanged();
		return result;
	}
	
	
	/**
	 * Inserts an item stack into the container
	 * @param stack The stack to add
	 * @return An empty stack if all parts of the stack could merged, or the resulting stack
	 */
	public ItemStack insertStack(ItemStack stack) {
		// Work on a copy so the caller's stack is left as it was. Any rest is returned.
		ItemStack copy = stack.copy();
		
		// Merge based on existing stacks
		mergeStacks(copy);
		
		// if empty, then the stack was merged
		if (copy.isEmpty()) return ItemStack.EMPTY;
		
		// Put in an empty slot
		insertIntoEmptySlot(copy);
		
		return copy.isEmpty() ? ItemStack.EMPTY : copy;
	}
	
	/**
	 * Tests if the stack has some room left somewhere, either in an empty slot
	 * or in a slot with the same item and some room left
	 */
	public boolean hasRoomFor(ItemStack stack) {
		boolean hasRoom = false;
		
		for (ItemStack item : items) {
			// && binds tighter than ||. Any empty slot counts; otherwise the slot needs the same
			// item and tags and must be below its own max size.
			if (item.isEmpty() || 
				ItemStack.isSameItemSameTags(item,stack) && item.getCount() < item.getMaxStackSize()) {
				// Has room
				hasRoom = true;
				break;
			}
		}
		
		return hasRoom;
	}
	
	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = items.get(slot);
		if (stack.isEmpty()) return ItemStack.EMPTY;
		items.set(slot,ItemStack.EMPTY);
		return stack;
	}
	
	@Override
	public void setItem(int slot,ItemStack item) {
		items.set(slot,item);
		// Check if the item's size is larger than permitted for the container
		if (!item.isEmpty() && item.getCount() > getMaxStackSize()) item.setCount(getMaxStackSize());
		setChanged();
	}
	
	
	@Override
	public int getSize() { return size; }
	
	@Override
	public boolean isEmpty() {
		for (ItemStack item : items) {
			if (!item.isEmpty()) return false;
		}
		return true;
	}
	
	@Override
	public void setChanged() {
		if (listeners != null) {
			for (ResultCallback2 listener : listeners) listener.containerChanged(this);
		}
	}
	
	
	@Override
	public boolean stillValid(PlayerEntity player) {
		return true; // Always valid
	}
	
	@Override
	public void reset() {
		items.clear();
		setChanged();
	}
	
	@Override
	public void fillStackedContents(ItemStock contents) {
		for (ItemStack stack : items) contents.accountStack(stack);
	}
	
	@Override
	public String toString() {
		return items.stream().filter(item -> !item.isEmpty()).collect(Collectors.toList()).toString();
	}
	
	// Find an empty slot
	private void insertIntoEmptySlot(ItemStack stack) {
		for (int i = 0; i < size; i++) {
			if (getItem(i).isEmpty()) {
				setItem(i,stack.copy());
				// Zeroing the source tells insertStack that everything was placed.
				stack.setCount(0);
				return;
			}
		}
	}
	
	private void mergeStacks(ItemStack stack) {
		for (int i = 0; i < size; i++) {
			ItemStack slot = getItem(i);
			
			// Item tests
			if (ItemStack.isSameItemSameTags(slot,stack)) {
				mergeInto(stack,slot);
				if (stack.isEmpty()) return;
			}
		}
	}
	
	// Merge the stack into a target stack
	private void mergeInto(ItemStack stack,ItemStack target) {
		// The cap is the lower of the container and item limits. E.g. limits 64 and 16, target 10
		// and stack 12: moves 6 and leaves 6.
		int max = Math.min(getMaxStackSize(),target.getMaxStackSize()); // Get the minimum max stack size
		int insert = Math.min(stack.getCount(),max - target.getCount()); // get the amount to insert
		// This is zero or less when the target is already at the cap, and then nothing moves.
		if (insert > 0) {
			target.grow(insert);
			stack.shrink(insert);
			setChanged();
		}
	}
	
	// Save items
	
	public void loadItems(ListTag tag) {
		// Stacks are merged and placed in the first free slots, so saved slot positions are not
		// restored. Leftover from insertStack is not kept.
		for (int i = 0; i < tag.size(); i++) {
			ItemStack stack = ItemStack.of(tag.getCompound(i));
			if (!stack.isEmpty()) insertStack(stack);
		}
	}
	
	/**
	 * Only non-empty stacks are written, without their slot index.
	 */
	public ListTag saveItems() {
		ListTag tag = new ListTag();
		for (int i = 0; i < getSize(); i++) {
			ItemStack stack = getItem(i);
			if (!stack.isEmpty()) { // Save the item into the tag
				tag.add(stack.save(new NbtCompound()));
			}
		}
		return tag;
	}
	
}
