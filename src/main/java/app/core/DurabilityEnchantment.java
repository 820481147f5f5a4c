/*
 * Defines an enchantment for breakable items with three levels, whose minimum enchantability rises
 * by 8 per level. A static helper decides, per damage event, whether the damage is ignored.
 */
package app.core;

import java.util.Random;

public class DurabilityEnchantment extends Enchantment {
    protected DurabilityEnchantment(Enchantment.Rarity rarity, EquipmentSlot ... equipmentSlots) {
        super(rarity, EnchantmentCategory.BREAKABLE, equipmentSlots);
    }

    /**
     * Level 1 gives 5, level 2 gives 13 and level 3 gives 21.
     */
    @Override
    public int getMinEnchantability(int n) {
        return 5 + (n - 1) * 8;
    }

    /**
     * Uses the superclass's minimum, not the override above, and adds 50.
     */
    @Override
    public int getMaxEnchantability(int n) {
        return super.getMinEnchantability(n) + 50;
    }

    @Override
    public int getMaxLevel() {
        return 3;
    }

    @Override
    public boolean canEnchant(ItemStack itemStack) {
        return itemStack.isDamageable() || super.canEnchant(itemStack);
    }

    /**
     * Armor first rolls a float against a threshold taken from keyA and returns false when below
     * it. Otherwise the result is true unless nextInt(durability + 1) returns 0, so durability 3
     * returns true 3 times in 4 and durability 0 always returns false. Durability must be at least
     * 0, or nextInt throws.
     */
    public static boolean shouldIgnoreDamage(ItemStack itemStack, int durability, Random random) {
        if (itemStack.getItem() instanceof ArmorItem && random.nextFloat() < Float.intBitsToFloat((int) (keyA ^ 0xd9e05954997288bL))) {
            return false;
        }
        return random.nextInt(durability + 1) > 0;
    }

    // obfuscated constant, decoded where it is used
    public static volatile long keyA = 981227908310675729L;
}
