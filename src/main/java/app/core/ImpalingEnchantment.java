/*
 * Defines a trident enchantment up to level 5. Its enchantability window starts at 1 plus 8 per
 * level above the first and spans 20. Its damage bonus grows linearly with level, but only against
 * Variant.FIFTH.
 */
package app.core;

public class ImpalingEnchantment extends Enchantment {
   public ImpalingEnchantment(Enchantment.Rarity rarity, EquipmentSlot... equipmentSlots) {
      super(rarity, EnchantmentCategory.TRIDENT, equipmentSlots);
   }

   @Override
   public int getMinEnchantability(int i) {
      // Example: level 3 gives 1 + 2*8 = 17 as the minimum and 37 as the maximum.
      return 1 + (i - 1) * 8;
   }

   @Override
   public int getMaxEnchantability(int i) {
      return this.getMinEnchantability(i) + 20;
   }

   @Override
   public int getMaxLevel() {
      return 5;
   }

   @Override
   public float getMobDamageBonus(int i, Variant mobType) {
      // Bonus is level times the multiplier from damageKey for Variant.FIFTH, and 0 for every
      // other variant.
      return mobType == Variant.FIFTH ? (float)i * Float.intBitsToFloat((int)(damageKey ^ 0xc8ff2c9f1b8c0847L)) : 0.0F;
   }

   // XOR-masked damage multiplier per level.
   public static volatile long damageKey = -3963400084113323961L;
}
