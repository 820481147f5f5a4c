/*
 * An enchantment with three levels whose minimum enchantability climbs nine per level and which
 * refuses to combine with Enchantments.exclusiveTarget.
 */
package app.core;

public class ExclusiveEnchantment extends Enchantment {
    protected ExclusiveEnchantment(Rarity weight, EnchantmentCategory type, EquipmentSlot... slotTypes) {
        super(weight, type, slotTypes);
    }

    @Override
    public int getMinEnchantability(int level) {
        // Level 1 needs 15, level 2 needs 24 and level 3 needs 33.
        return 15 + (level - 1) * 9;
    }

    @Override
    public int getMaxEnchantability(int i) {
        return super.getMinEnchantability(i) + 50;
    }

    @Override
    public int getMaxLevel() {
        return 3;
    }

    @Override
    public boolean isDifferent(Enchantment other) {
        return super.isDifferent(other) && other != Enchantments.exclusiveTarget;
    }
}
