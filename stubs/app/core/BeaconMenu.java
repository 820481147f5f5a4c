// Stand-in for the base game's beacon menu (host class, not rebuilt): the payment slot above the player's inventory and the beacon's level and powers as menu data.
package app.core;

import javax.annotation.Nullable;

public class BeaconMenu extends AbstractContainerMenu {
    private final Container beacon = new SlotContainer(1);
    private final IntStorage beaconData;
    private final ContextLookup access;

    public BeaconMenu(int containerId, Container playerInventory) {
        this(containerId, playerInventory, new SimpleIntStorage(3), ContextLookup.NULL);
    }

    /**
     * Unlike the base game's constructor, this one does not check that beaconData holds the three
     * values the getters read: level, primary power and secondary power.
     */
    public BeaconMenu(int containerId, Container playerInventory, IntStorage beaconData, ContextLookup access) {
        super(MenuType.BEACON, containerId);
        this.beaconData = beaconData;
        this.access = access;
        this.addSlot(new ItemSlotHandler(this.beacon, 0, 136, 110));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new ItemSlotHandler(playerInventory, col + row * 9 + 9, 36 + col * 18, 137 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new ItemSlotHandler(playerInventory, col, 36 + col * 18, 195));
        }
        this.addDataSlots(beaconData);
    }

    public int getBeaconLevel() {
        return this.beaconData.get(0);
    }

    @Nullable
    public MobEffect getPrimaryPower() {
        return MobEffect.byId(this.beaconData.get(1));
    }

    @Nullable
    public MobEffect getSecondaryPower() {
        return MobEffect.byId(this.beaconData.get(2));
    }

    public boolean hasPaymentItem() {
        return !this.beacon.getItem(0).isEmpty();
    }
}
