// Stand-in for the base game's dispenser/dropper menu (host class, not rebuilt): the 3x3 grid above the player's inventory.
package app.core;

/**
 * Adds nine slots as a 3x3 grid, then inventory and hotbar; skips the base game's container-size
 * check.
 */
public class DispenserMenu extends AbstractContainerMenu {
    public static final int CONTAINER_SIZE = 9;

    public DispenserMenu(int containerId, PlayerInventory playerInventory) {
        this(containerId, playerInventory, new SlotContainer(CONTAINER_SIZE));
    }

    public DispenserMenu(int containerId, PlayerInventory playerInventory, Container dispenser) {
        super(MenuType.GENERIC_3X3, containerId);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.addSlot(new ItemSlotHandler(dispenser, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new ItemSlotHandler(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new ItemSlotHandler(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
