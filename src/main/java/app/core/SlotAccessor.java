/*
 * Item source view of one slot of a LootContainer: reads and writes go through the container's
 * getItem and setItem, so pending loot is rolled first, and insert always reports success.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class SlotAccessor implements ItemSource2 {
	// Stored XOR-ed with indexMask; read it through unmaskIndex.
	public final int slotIndex;
	public final LootContainer container;
	private static final long indexMask = ThreadLocalRandom.current().nextLong();

	public SlotAccessor(final LootContainer container, final int slot) {
		this.container = container;
		this.slotIndex = (int) (slot ^ SlotAccessor.indexMask);
	}

	@Override
	public ItemStack getStack() {
		return this.container.getItem(unmaskIndex(this));
	}

	@Override
	public boolean insert(final ItemStack stack) {
		this.container.setItem(unmaskIndex(this), stack);
		return true;
	}

	public static int unmaskIndex(final SlotAccessor accessor) {
		return (int) (accessor.slotIndex ^ SlotAccessor.indexMask);
	}
}
