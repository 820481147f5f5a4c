/*
 * A bow enchantment with at most two levels. Its enchantability window starts at 12 and moves up
 * by 20 for each level.
 */
package app.core;

public class BowEnchantment extends Enchantment {

    public BowEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.BOW, slots);
    }

    @Override
    public int getMinEnchantability(int level) {
        // Level 1 gives 12 and level 2 gives 32. The maximum adds 25, so the windows are 12–37 and
        // 32–57.
        return 12 + (level - 1) * 20;
    }

    @Override
    public int getMaxEnchantability(int level) {
        return this.getMinEnchantability(level) + 25;
    }

    @Override
    public int getMaxLevel() {
        return 2;
    }

}
