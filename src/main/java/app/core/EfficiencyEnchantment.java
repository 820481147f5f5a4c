/*
 * Enchantment for digging tools that also accepts shears, with levels 1 to 5; at level 3 the cost
 * window starts at 21.
 */
package app.core;

public class EfficiencyEnchantment extends Enchantment {
    protected EfficiencyEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.DIGGER, slots);
    }

    @Override
    public int getMinEnchantability(int level) {
        return 1 + 10 * (level - 1);
    }

    @Override
    public int getMaxEnchantability(int level) {
        // Built on the base class's minimum, not on the override above.
        return super.getMinEnchantability(level) + 50;
    }

    @Override
    public int getMaxLevel() {
        return 5;
    }

    @Override
    public boolean canEnchant(ItemStack stack) {
        return stack.is(Items.shears) || super.canEnchant(stack);
    }
}
