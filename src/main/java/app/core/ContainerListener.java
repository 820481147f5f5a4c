/*
 * Callbacks a container-menu observer implements to hear about full content updates, one slot's
 * stack, a single stack, or one data-slot value changing.
 */
package app.core;

public interface ContainerListener
{
    void contentsChanged(AbstractContainerMenu pMenu, DefaultedList<ItemStack> pItems, ItemStack pCarried, int[] pData);

    void slotChanged(AbstractContainerMenu pContainerToSend, int pSlotInd, ItemStack pStack);

    void stackChanged(AbstractContainerMenu pContainerMenu, ItemStack pStack);

    void dataChanged(AbstractContainerMenu pContainerMenu, int pDataSlotIndex, int pValue);
}
