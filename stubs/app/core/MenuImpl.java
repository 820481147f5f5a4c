// Stand-in for the base game's merchant trading menu (host class, not rebuilt): the merchant's two payment slots and result slot above the player's inventory.
package app.core;

public class MenuImpl extends AbstractContainerMenu {
    private final MenuHolder merchant;
    private final CraftingSlots tradeContainer;

    public MenuImpl(int containerId, PlayerInventory playerInventory, MenuHolder merchant) {
        super(MenuType.MERCHANT, containerId);
        this.merchant = merchant;
        this.tradeContainer = new CraftingSlots(merchant);
        this.addSlot(new ItemSlotHandler(this.tradeContainer, 0, 136, 37));
        this.addSlot(new ItemSlotHandler(this.tradeContainer, 1, 162, 37));
        this.addSlot(new ItemSlotHandler(this.tradeContainer, 2, 220, 37));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new ItemSlotHandler(playerInventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new ItemSlotHandler(playerInventory, col, 108 + col * 18, 142));
        }
    }

    public MenuHolder getMerchant() {
        return this.merchant;
    }

    public CraftingSlots getTradeContainer() {
        return this.tradeContainer;
    }
}
