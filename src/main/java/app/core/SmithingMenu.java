/*
 * Smithing-table menu. createResult looks up the smithing recipes that match the input slots,
 * keeps the first match and puts its assembled output in the result slot, or empties that slot
 * when none match. Taking the result needs the kept recipe to still match the inputs. onTake then
 * uses up one item from each of the two input slots and fires a level event at the block. The
 * recipe list loaded at construction decides which stacks count as addition ingredients.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class SmithingMenu extends ContainerMenu2 {

	/**
	 * Holds the owner's level, which every recipe lookup and match check uses.
	 */
	private final Level player;
	@Nullable
	private SmithingRecipe selectedRecipe;
	private final List<SmithingRecipe> smithingRecipes;

	public SmithingMenu(int syncId, PlayerInventory playerInventory) {
		this(syncId, playerInventory, ContextLookup.NULL);
	}

	public SmithingMenu(int syncId, PlayerInventory playerInventory, ContextLookup context) {
		super(MenuType.SMITHING, syncId, playerInventory, context);
		this.player = playerInventory.owner.level;
		this.smithingRecipes = this.player.getRecipeManager().getAllRecipesFor(RecipeType.SMITHING);
	}

	@Override
	protected boolean isValidBlock(CachedBlockState state) {
		return state.is(Blocks.smithingTable);
	}

	@Override
	protected boolean canTakeResult(PlayerEntity player, boolean present) {
		return this.selectedRecipe != null && this.selectedRecipe.matches(this.inputSlots, this.player);
	}

	@Override
	protected void onTake(PlayerEntity player, ItemStack stack) {
		stack.onCraftedBy(player.level, player, stack.getCount());
		this.resultSlots.releaseTarget(player);
		// Each input loses one item: stacks of 3 and 1 become 2 and 0.
		this.setSlotStackSize(0);
		this.setSlotStackSize(1);
		this.access.ifPresent((world, pos) -> {
			world.levelEvent(1044, pos, 0);
		});
	}

	private void setSlotStackSize(int slot) {
		ItemStack itemStack = this.inputSlots.getItem(slot);
		itemStack.shrink(1);
		this.inputSlots.setItem(slot, itemStack);
	}

	@Override
	public void createResult() {
		List<SmithingRecipe> list = this.player.getRecipeManager().getRecipesFor(RecipeType.SMITHING, this.inputSlots,
				this.player);
		if (list.isEmpty()) {
			this.resultSlots.setItem(0, ItemStack.EMPTY);
		} else {
			// When several recipes match, only the first one returned is used.
			this.selectedRecipe = list.get(0);
			ItemStack itemStack = this.selectedRecipe.assemble(this.inputSlots);
			this.resultSlots.setTarget(this.selectedRecipe);
			this.resultSlots.setItem(0, itemStack);
		}

	}

	@Override
	protected boolean isValidIngredient(ItemStack stack) {
		return this.smithingRecipes.stream().anyMatch(smithingRecipe -> smithingRecipe.isAdditionItem(stack));
	}

	@Override
	public boolean canMergeSlot(ItemStack itemStack, ItemSlotHandler slot) {
		// Shift-merging never puts items into the result container.
		return slot.container != this.resultSlots && super.canMergeSlot(itemStack, slot);
	}

}
