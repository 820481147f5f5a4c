// Stand-in for the base game's player ender chest inventory (host class, not rebuilt): 27 slots of the first-commit SlotContainer and the chest it is open at.
package app.core;

public class PlayerEnderChestContainer extends SlotContainer {
    private BlockEntityBase activeChest;

    public PlayerEnderChestContainer() {
        super(27);
    }

    public void setActiveChest(BlockEntityBase chest) {
        this.activeChest = chest;
    }

    public boolean isActiveChest(BlockEntityBase chest) {
        return this.activeChest == chest;
    }
}
