package app.core;

public class WeaponEnchantment extends Enchantment {

    protected WeaponEnchantment(Enchantment.Rarity pRarity, EquipmentSlot... pApplicableSlots) {
        super(pRarity, EnchantmentCategory.WEAPON, pApplicableSlots);
    }


    @Override
    public int getMinCost(int pEnchantmentLevel) {
        // Rises 20 per level from 10, so levels 1 and 2 give 10 and 30.
        return 10 + 20 * (pEnchantmentLevel -1);
    }

    @Override
    public int getMaxCost(int pEnchantmentLevel) {
        return super.getMinCost(pEnchantmentLevel) + 50;
    }
    @Override
    public int getMaxLevel() {
        return 2;
    }
}
