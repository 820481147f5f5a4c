/*
 * Defines a crossbow enchantment with one level and fixed enchantability bounds of 20 and 50,
 * whatever level is asked for.
 */
package app.core;

public class CrossbowEnchantment
extends Enchantment {
    public CrossbowEnchantment(Enchantment.Rarity rarity, EquipmentSlot ... slots) {
        super(rarity, EnchantmentCategory.CROSSBOW, slots);
    }

    @Override
    public int getMinEnchantability(int n) {
        return 20;
    }

    @Override
    public int getMaxEnchantability(int n) {
        return 50;
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public boolean isDifferent(Enchantment enchantment) {
        // Refuses to combine with multishot on top of the usual compatibility check.
        return super.isDifferent(enchantment) && enchantment != Enchantments.multishot;
    }
}
