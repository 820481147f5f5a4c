/*
 * Bow-category enchantment with a single level; its enchantability range is fixed at 20 to 50 for
 * any requested level.
 */
package app.core;

public class CrossbowItem2 extends Enchantment {
    public CrossbowItem2(Enchantment.Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.BOW, slots);
    }

    @Override
    public int getMinEnchantability(int level) {
        return 20;
    }

    @Override
    public int getMaxEnchantability(int level) {
        return 50;
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }
}
