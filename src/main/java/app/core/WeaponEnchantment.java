/*
 * Weapon-category enchantment with two levels; minimum enchantability starts at 10 and rises by 20
 * per level.
 */
package app.core;

public class WeaponEnchantment extends Enchantment {

    protected WeaponEnchantment(Enchantment.Rarity pRarity, EquipmentSlot... pApplicableSlots) {
        super(pRarity, EnchantmentCategory.WEAPON, pApplicableSlots);
    }


    @Override
    public int getMinEnchantability(int pEnchantmentLevel) {
        // Level 1 gives 10, level 2 gives 30.
        return 10 + 20 * (pEnchantmentLevel -1);
    }

    @Override
    public int getMaxEnchantability(int pEnchantmentLevel) {
        return super.getMinEnchantability(pEnchantmentLevel) + 50;
    }
    @Override
    public int getMaxLevel() {
        return 2;
    }
}
