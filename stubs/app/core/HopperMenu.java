// Stand-in for the base game's hopper menu (host class, not rebuilt): the hopper's five slots above the player's inventory.
package app.core;

public class HopperMenu extends AbstractContainerMenu {
    public static final int CONTAINER_SIZE = 5;

    public HopperMenu(int containerId, PlayerInventory playerInventory) {
        this(containerId, playerInventory, new SlotContainer(CONTAINER_SIZE));
    }

    /**
     * Unlike the game's menu, it neither checks the container's size nor calls startOpen on it.
     */
    public HopperMenu(int containerId, PlayerInventory playerInventory, Container hopper) {
        super(MenuType.HOPPER, containerId);
        for (int i = 0; i < CONTAINER_SIZE; i++) {
            this.addSlot(new ItemSlotHandler(hopper, i, 44 + i * 18, 20));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new ItemSlotHandler(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new ItemSlotHandler(playerInventory, col, 8 + col * 18, 109));
        }
    }
}
