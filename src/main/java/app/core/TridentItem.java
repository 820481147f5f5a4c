/*
 * Defines a trident enchantment with a single level whose enchantability window is fixed at 25 to
 * 50, whatever level is passed in.
 */
package app.core;

public class TridentItem extends Enchantment {

    public TridentItem(Enchantment.Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.TRIDENT, slots);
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
}
