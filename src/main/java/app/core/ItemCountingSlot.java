/*
 * An output-only slot that counts items leaving it in pendingXp. On each take or count change it
 * passes that count to the stack's crafted callback, lets a furnace container grant recipe
 * experience to a server player, and then resets the count.
 */
package app.core;

public class ItemCountingSlot extends ItemSlotHandler {
	private final PlayerEntity player;
	private int pendingXp;

	public ItemCountingSlot(PlayerEntity player, Container inventory, int index, int x, int y) {
		super(inventory, index, x, y);
		this.player = player;
	}

	@Override
	public boolean canPlace(ItemStack stack) {
		return false;
	}

	@Override
	public ItemStack takeStack(int amount) {
		if (this.hasStack()) {
			// Counts what will really leave. Asking for 64 from a stack of 10 adds 10.
			this.pendingXp += Math.min(amount, this.getStack().getCount());
		}

		return super.takeStack(amount);
	}

	@Override
	public void onTakeItem(PlayerEntity player, ItemStack stack) {
		this.onCreate(stack);
		super.onTakeItem(player, stack);
	}

	@Override
	protected void onCountChanged(ItemStack stack, int i) {
		this.pendingXp += i;
		this.onCreate(stack);
	}

	@Override
	protected void onCreate(ItemStack stack) {
		stack.onCraftedBy(this.player.level, this.player, this.pendingXp);
		if (player instanceof ServerPlayer && container instanceof AbstractFurnace) {
			((AbstractFurnace)this.container).grantRecipeExperience((ServerPlayer)this.player);
		}

		// Resetting here keeps the count of one take from carrying into the next.
		this.pendingXp = 0;
	}
}
