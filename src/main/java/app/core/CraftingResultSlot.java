/*
 * Output slot of a crafting grid that refuses placement and counts how many items are taken from
 * it. When a player takes the result, it fires the crafted-by hook with that count and clears the
 * count. It then removes one item from each filled grid cell and puts the recipe's remainders back
 * into the grid or the player's inventory.
 */
package app.core;

public class CraftingResultSlot extends ItemSlotHandler
{
	private final InventoryGrid craftingContainer;
	private final PlayerEntity player;
	/**
	 * Running count of items taken since the last onCreate, which uses it and then resets it to
	 * zero.
	 */
	private int amountTaken;

	public CraftingResultSlot(PlayerEntity player, InventoryGrid craftingContainer, Container inventory, int i, int j, int k)
	{
		super(inventory, i, j, k);
		this.player = player;
		this.craftingContainer = craftingContainer;
	}

	@Override
	public boolean canPlace(ItemStack stack)
	{
		return false;
	}

	@Override
	public ItemStack takeStack(int i)
	{
		if(this.hasStack())
		{
			// Adds the smaller of the requested and present counts before the stack shrinks, so
			// asking for 10 from a stack of 4 adds 4.
			this.amountTaken += Math.min(i, this.getStack().getCount());
		}

		return super.takeStack(i);
	}

	@Override
	protected void onCountChanged(ItemStack stack, int i)
	{
		this.amountTaken += i;
		this.onCreate(stack);
	}

	@Override
	protected void onPickup(int i)
	{
		this.amountTaken += i;
	}

	@Override
	protected void onCreate(ItemStack stack)
	{
		if(this.amountTaken > 0)
		{
			// Skipped while the count is zero, so onCraftedBy never receives a zero amount.
			stack.onCraftedBy(this.player.level, this.player, this.amountTaken);
		}

		if(this.container instanceof CarriedTarget)
		{
			((CarriedTarget)this.container).releaseTarget(this.player);
		}

		this.amountTaken = 0;
	}

	@Override
	public void onTakeItem(PlayerEntity takingPlayer, ItemStack stack)
	{
		this.onCreate(stack);
		// Remainders are indexed by grid slot, so index i below names the same cell in both the
		// list and the grid.
		DefaultedList<ItemStack> remainingItems = takingPlayer.level.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, this.craftingContainer, takingPlayer.level);

		for(int i = 0; i < remainingItems.size(); ++i)
		{
			ItemStack current = this.craftingContainer.getItem(i);
			ItemStack remainder = remainingItems.get(i);
			if(!current.isEmpty())
			{
				this.craftingContainer.removeItem(i, 1);
				// Re-read after removing one item, since the cell may now be empty, and that
				// decides where the remainder goes.
				current = this.craftingContainer.getItem(i);
			}

			if(!remainder.isEmpty())
			{
				if(current.isEmpty())
				{
					this.craftingContainer.setItem(i, remainder);
				}
				else if(ItemStack.isSameItem(current, remainder) && ItemStack.tagMatches(current, remainder))
				{
					// Merges a matching remainder with what is left, e.g. 2 left plus a remainder
					// of 1 puts 3 in the cell.
					remainder.grow(current.getCount());
					this.craftingContainer.setItem(i, remainder);
				}
				else if(!player.getInventory().add(remainder))
				{
					player.drop(remainder, false);
				}
			}
		}

	}
}
