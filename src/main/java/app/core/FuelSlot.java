/*
 * Restricts a furnace fuel slot to items the menu accepts as fuel plus buckets, capping buckets at
 * one while other items keep the inherited limit.
 */
package app.core;

public class FuelSlot extends ItemSlotHandler {
    private final AbstractFurnaceMenu menu;

    public FuelSlot(AbstractFurnaceMenu pMenu, Container pContainer, int pIndex, int pXPosition, int pYPosition) {
        super(pContainer, pIndex, pXPosition, pYPosition);
        this.menu = pMenu;
    }

    @Override
    public boolean canPlace(ItemStack pStack) {
        return this.menu.isFuel(pStack) || isBucket(pStack);
    }

    @Override
    public int getMaxAllowed(ItemStack pStack) {
        return isBucket(pStack) ? 1 : super.getMaxAllowed(pStack);
    }

    public static boolean isBucket(ItemStack pStack) {
        return pStack.is(Items.bucket);
    }
}
