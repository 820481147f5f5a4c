/*
 * Runs a menu with one item slot and one synced integer, the selected index. Button clicks change
 * the index directly (ids 100 and up), step it by one, or move the slot's stack into a
 * creative-mode player's inventory. Every data change is broadcast at once. Edits to the slot are
 * reported back through slotsChanged.
 */
package app.core;

public class SelectionMenu extends AbstractContainerMenu {
	
	private static final int defaultSlots = 1;
	private static final int defaultData = 1;
	public static final int DECREMENT_BUTTON = 1;
	public static final int INCREMENT_BUTTON = 2;
	public static final int TAKE_BUTTON = 3;
	public static final int ITEM_BUTTON_BASE = 100;
	private final Container inventory;
	private final IntStorage dataSlots;
	
	public SelectionMenu(final int containerID) {
		// Builds its own one-slot container and one-value storage when none are passed in.
		this(containerID, new SlotContainer(defaultSlots), new SimpleIntStorage(defaultData));
	}
	
	public SelectionMenu(final int containerID, final Container inventory, final IntStorage intData) {
		super(MenuType.SELECTION, containerID);
		checkContainerSize(inventory, defaultSlots);
		checkContainerDataCount(intData, defaultData);
		this.inventory = inventory;
		this.dataSlots = intData;
		// The slot override reports every change to the menu through slotsChanged.
		addSlot(new ItemSlotHandler(inventory, 0, 0, 0) {
			
			@Override
			public void setChanged() {
				super.setChanged();;
				SelectionMenu.this.slotsChanged(SelectionMenu.this.inventory);
			};
			
		});
		addDataSlots(intData);
	}
	
	@Override
	public boolean clickMenuButton(final PlayerEntity player, final int id) {
		// Checked before the switch, so id 105 selects index 5 and ids of 100 or more never reach
		// the cases.
		if (id >= ITEM_BUTTON_BASE) {
			setData(0, id - ITEM_BUTTON_BASE);
			return true;
		}
		switch (id) {
			case DECREMENT_BUTTON:
				setData(0, this.dataSlots.get(0) - 1);
				return true;
			case INCREMENT_BUTTON:
				setData(0, this.dataSlots.get(0) + 1);
				return true;
			case TAKE_BUTTON:
				// Only creative players can take the stack: it is removed, the container is marked
				// changed, and it is dropped if the inventory cannot hold it; other players fall
				// through to false.
				if (player.isCreativeMode()) {
					final ItemStack itemStack = this.inventory.removeItemNoUpdate(0);
					this.inventory.setChanged();
					if (!player.getInventory().add(itemStack)) {
						player.drop(itemStack, false);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	@Override
	public void setData(int id, int data) {
		super.setData(id, data);
		// Broadcasting at once sends each change to the client without waiting for the next sync.
		this.broadcastChanges();
	}
	
	@Override
	public boolean stillValid(final PlayerEntity player) {
		return this.inventory.stillValid(player);
	}
	
	public ItemStack getSelectedStack() {
		return this.inventory.getItem(0);
	}
	
	public int getSelectedIndex() {
		return this.dataSlots.get(0);
	}
	
}
