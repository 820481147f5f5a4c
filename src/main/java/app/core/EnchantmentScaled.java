/*
 * Enchantment with three levels whose minimum enchantability starts at 15 and rises by 9 per
 * level.
 */
package app.core;

public class EnchantmentScaled extends Enchantment {


    protected EnchantmentScaled(Enchantment.Rarity pRarity, EnchantmentCategory pCategory, EquipmentSlot... pApplicableSlots) {
        super(pRarity, pCategory, pApplicableSlots);
    }

    @Override
    public int getMinEnchantability(int pEnchantmentLevel) {
        // Level 1 gives 15, level 2 gives 24, level 3 gives 33.
        return 15 + (pEnchantmentLevel - 1) * 9;
    }

    @Override
    public int getMaxEnchantability(int pEnchantmentLevel) {
        return super.getMinEnchantability(pEnchantmentLevel) + 50;
    }

    @Override
    public int getMaxLevel(){
        return 3;

    }

}
