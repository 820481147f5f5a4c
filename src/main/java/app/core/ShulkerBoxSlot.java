/*
 * An Item that treats every stack as valid repair material.
 */
package app.core;

public class ShulkerBoxSlot extends Item {
    public ShulkerBoxSlot(Properties2 properties) {
        super(properties);
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack) {
        return true;
    }
}
