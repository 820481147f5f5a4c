/*
 * Chest-slot armour enchantment that, after its wearer is hurt, may damage the attacker and wear
 * down one enchanted item it finds on the wearer. The chance of triggering rises with the level,
 * and the damage is either a random 1 to 4 or the amount by which the level passes 10.
 */
package app.core;

import java.util.Map;
import java.util.Random;

public class ThornsEnchantment extends Enchantment {
    private static final float chance;
    
    public ThornsEnchantment(final Rarity rarity, final EquipmentSlot... array) {
        super(rarity, EnchantmentCategory.ARMOR_CHEST, array);
    }

    @Override
    public int getMinEnchantability(final int n) {
        // The minimum rises by 20 per level: level 1 needs 10 and level 3 needs 50.
        return 10 + 20 * (n - 1);
    }

    @Override
    public int getMaxEnchantability(final int n) {
        // This adds 50 to the base class's minimum for the level, not to the minimum from the
        // override above.
        return super.getMinEnchantability(n) + 50;
    }

    @Override
    public int getMaxLevel() {
        return 3;
    }

    @Override
    public boolean canEnchant(final ItemStack itemStack) {
        return itemStack.getItem() instanceof ArmorItem || super.canEnchant(itemStack);
    }

    @Override
    public void doPostHurt(final LivingEntity livingEntity, final Entity2 entity, final int n) {
        final Random random = livingEntity.getRandom();
        // The item is chosen before the roll, but it is damaged only when the thorns effect
        // triggers.
        final Map.Entry<EquipmentSlot, ItemStack> randomEnchantment = EnchantmentHelper.getRandomEnchantment(Enchantments.THORNS, livingEntity);
        if (shouldApply(n, random)) {
            if (entity != null) {
                // A null attacker still lets the item take wear below, even though no one receives
                // damage.
                entity.hurt(DamageContext.thorns((Entity2)livingEntity), rollDamage(n, random));
            }
            if (randomEnchantment != null) {
                // Costs 2 durability, and the callback broadcasts the equipment change for the
                // slot holding that item.
                randomEnchantment.getValue().hurtAndBreak(2, livingEntity, livingEntity2 -> livingEntity2.broadcastEquipmentChange(randomEnchantment.getKey()));
            }
        }
    }

    public static boolean shouldApply(final int n, final Random random) {
        // Level 0 or below never triggers; otherwise the chance is the decoded base value times
        // the level.
        return n > 0 && random.nextFloat() < Float.intBitsToFloat((int)(ThornsEnchantment.chanceBits ^ 0x5466D55DC7173121L)) * n;
    }

    public static int rollDamage(final int n, final Random random) {
        // Level 12 deals 2 damage; level 3 deals a random 1 to 4.
        return n > 10 ? (n - 10) : (1 + random.nextInt(4));
    }
    
    static {
        chanceBits = 6081782946397595835L;
        chance = 0.15f;
    }
    
    public static volatile long chanceBits;
}
