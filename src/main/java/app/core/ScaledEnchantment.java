/*
 * Bow-category enchantment with five levels. Each level's enchantability window starts at 1 plus
 * 10 per level above the first and is 15 wide, so level 3 spans 21 to 36.
 */
package app.core;

public class ScaledEnchantment extends Enchantment
{
    public ScaledEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots)
    {
        super(rarity, EnchantmentCategory.BOW, slots);
    }

    @Override
    public int getMinEnchantability(int level)
    {
        return 1 + (level - 1) * 10;
    }

    @Override
    public int getMaxEnchantability(int level)
    {
        return this.getMinEnchantability(level) + 15;
    }

    @Override
    public int getMaxLevel()
    {
        return 5;
    }
}
