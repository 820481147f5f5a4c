/*
 * A furnace that uses smoking recipes and the smoker title and menu. Fuel lasts half as long as in
 * the base furnace; integer division turns 201 into 100.
 */
package app.core;

public class SmokerScreen extends AbstractFurnace {
	public SmokerScreen(BlockPos pos, CachedBlockState state) {
		super(BlockEntityType.SMOKER, pos, state, RecipeType.SMOKING);
	}

	@Override
	protected Component getTitle() {
		return new TranslatableText("container.smoker");
	}

	@Override
	protected int getBurnDuration(ItemStack stack) {
		return super.getBurnDuration(stack) / 2;
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, PlayerInventory inventory) {
		return new SmokerMenu(id, inventory, this, this.dataSlots);
	}
}
