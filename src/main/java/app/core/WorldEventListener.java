/*
 * Passes each slot change of a watched container menu to the game mode's sendSlotChange as stack
 * and slot index. The menu itself is not passed, and the data, contents and stack callbacks do
 * nothing.
 */
package app.core;

public class WorldEventListener implements ContainerListener {
	private final Minecraft minecraft;

	public WorldEventListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	@Override
	public void slotChanged(AbstractContainerMenu containerToSend, int slotInd, ItemStack stack) {
		this.minecraft.gameMode.sendSlotChange(stack, slotInd);
	}

	@Override
	public void dataChanged(AbstractContainerMenu containerMenu, int i, int i1) {
	}

	@Override
	public void contentsChanged(AbstractContainerMenu containerMenu, DefaultedList<ItemStack> items, ItemStack carried, int[] data) {
	}

	@Override
	public void stackChanged(AbstractContainerMenu containerMenu, ItemStack stack) {
	}
}
