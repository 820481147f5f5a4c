/*
 * Builds a container menu around a horse's inventory with these slots in order: a saddle slot, a
 * second slot gated by the horse, an optional three-row chest grid, the player's 27 main slots and
 * the 9 hotbar slots. quickMoveStack depends on that order, treating menu indices below the
 * container's size as horse slots. The constructor calls startOpen on the container and onClosed
 * calls stopOpen, so the two stay paired for one viewer.
 */
package app.core;

public class InventoryMenu extends AbstractContainerMenu {
	private final Container inventory;
	private final AbstractHorse owner;

	public InventoryMenu(int id, PlayerInventory playerInventory, Container container, AbstractHorse horse) {
		super(null, id);
		this.inventory = container;
		this.owner = horse;
		int i = 3;
		container.startOpen(playerInventory.owner);
		int j = -18;
		this.addSlot(new ItemSlotHandler(container, 0, 8, 18){

			@Override
			public boolean canPlace(ItemStack stack) {
				return stack.is(Items.saddle) && !this.hasStack() && horse.isSaddleable();
			}

			@Override
			public boolean isActive() {
				return horse.isSaddleable();
			}
		});
		this.addSlot(new ItemSlotHandler(container, 1, 8, 36){

			@Override
			public boolean canPlace(ItemStack stack) {
				return horse.canEquipChest(stack);
			}

			@Override
			public boolean isActive() {
				return horse.canWearArmor();
			}

			@Override
			public int getMaxStackSize() {
				return 1;
			}
		});
		if (this.hasChestInventory(horse)) {
			for (int k = 0; k < 3; ++k) {
				for (int l = 0; l < ((AbstractChestedHorse)horse).getInventoryColumns(); ++l) {
					// The grid has 3 rows of getInventoryColumns() columns. With width 5, row 1 and
					// column 2 use container index 2 + 2 + 5 = 9.
					this.addSlot(new ItemSlotHandler(container, 2 + l + k * ((AbstractChestedHorse)horse).getInventoryColumns(), 80 + l * 18, 18 + k * 18));
				}
			}
		}
		for (int k = 0; k < 3; ++k) {
			for (int l = 0; l < 9; ++l) {
				// Player indices 9 to 35 form the main inventory; the y position works out to 84 +
				// k * 18, so row 2 sits at 120.
				this.addSlot(new ItemSlotHandler(playerInventory, l + k * 9 + 9, 8 + l * 18, 102 + k * 18 + -18));
			}
		}
		for (int k = 0; k < 9; ++k) {
			// Indices 0 to 8 are the hotbar, drawn below the main rows at y 142.
			this.addSlot(new ItemSlotHandler(playerInventory, k, 8 + k * 18, 142));
		}
	}

	@Override
	public boolean stillValid(PlayerEntity player) {
		// The menu stays usable only while the horse reports no inventory change, the container
		// accepts the player, the horse is alive and the distance to it is under 8.0.
		return !this.owner.hasInventoryChanged(this.inventory) && this.inventory.stillValid(player) && this.owner.isAlive() && this.owner.distanceTo((Entity2)player) < 8.0f;
	}

	private boolean hasChestInventory(AbstractHorse horse) {
		return horse instanceof AbstractChestedHorse && ((AbstractChestedHorse)horse).hasChest();
	}

	@Override
	public ItemStack quickMoveStack(PlayerEntity player, int index) {
		ItemStack slot2;
		boolean bl;
		ItemStack itemStack = ItemStack.EMPTY;
		ItemSlotHandler slot = slots.get(index);
		// The result is a copy of the stack taken before moving; ItemStack.EMPTY is returned when
		// the slot is empty or a move fails.
		if (slot != null && slot.hasStack()) {
			slot2 = slot.getStack();
			itemStack = slot2.copy();
			int i = this.inventory.getSize();
			if (index < i) {
				// From a horse slot, items go to the player slots i and above, filled from the end
				// because reverse is true.
				if (!this.moveItemStackTo(slot2, i, slots.size(), true)) {
					return ItemStack.EMPTY;
				}
			} else if (this.getSlot(1).canPlace(slot2) && !this.getSlot(1).hasStack()) {
				if (!this.moveItemStackTo(slot2, 1, 2, false)) {
					return ItemStack.EMPTY;
				}
			} else if (this.getSlot(0).canPlace(slot2)) {
				if (!this.moveItemStackTo(slot2, 0, 1, false)) {
					return ItemStack.EMPTY;
				}
			} else if (i <= 2 || !this.moveItemStackTo(slot2, 2, i, false)) {
				// move between the main player inventory and the hotbar
				bl = index >= i && index < i + 27;
				boolean bl2 = index >= i + 27 && index < i + 27 + 9;
				if (bl) {
					if (!this.moveItemStackTo(slot2, i + 27, i + 27 + 9, false)) {
						return ItemStack.EMPTY;
					}
				} else if (bl2) {
					if (!this.moveItemStackTo(slot2, i, i + 27, false)) {
						return ItemStack.EMPTY;
					}
				} else if (!this.moveItemStackTo(slot2, i + 27, i + 27, false)) {
					return ItemStack.EMPTY;
				}
				return ItemStack.EMPTY;
			}
			// A stack moved in full empties the slot; a remainder only marks the slot changed.
			if (slot2.isEmpty()) {
				slot.setStack(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return itemStack;
	}

	@Override
	public void onClosed(PlayerEntity player) {
		super.onClosed(player);
		// Ends the open begun with startOpen in the constructor.
		this.inventory.stopOpen(player);
	}
}
