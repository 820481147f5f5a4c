/*
 * Defines a treasure-only curse enchantment for wearable items with one level and a fixed
 * enchantability range of 25 to 50 at any level.
 */
package app.core;

public class WearableItem extends Enchantment {
    public WearableItem(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEARABLE, slots);
    }

    @Override
    public int getMinEnchantability(int level) {
        return 25;
    }

    @Override
    public int getMaxEnchantability(int level) {
        return 50;
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public boolean isTreasureOnly() {
        return true;
    }

    @Override
    public boolean isCurse() {
        return true;
    }
}
