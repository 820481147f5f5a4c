// Stand-in for the base game's container slot listener (told when a menu slot or data value changes) (host interface, not rebuilt).
package app.core;

public interface AdvancementListener {
    void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack);

    void dataChanged(AbstractContainerMenu menu, int id, int value);
}
