/*
 * Inventory slot that accepts only items whose Item reports isArmor; all other slot behavior comes
 * from ItemSlotHandler.
 */
package app.core;

public class FilteredRegion extends ItemSlotHandler {

    public FilteredRegion(Container iinventory, int i, int j, int k) {
        super(iinventory, i, j, k);
    }

    @Override
    public boolean canPlace(ItemStack arg) {
        Item item = arg.getItem();

        return item.isArmor();
    }
}
