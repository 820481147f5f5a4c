/*
 * A one-level digger-category enchantment with a fixed minimum enchantability of 15 that cannot be
 * combined with Fortune.
 */
package app.core;

public class DiggerEnchantment extends Enchantment {
   protected DiggerEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
      super(rarity, EnchantmentCategory.DIGGER, slots);
   }

   @Override
   public int getMinEnchantability(int enchantmentLevel) {
      return 15;
   }

   @Override
   public int getMaxEnchantability(int enchantmentLevel) {
      // Uses the superclass minimum rather than the overridden 15, so the window's upper end does
      // not follow the minimum above.
      return super.getMinEnchantability(enchantmentLevel) + 50;
   }

   @Override
   public int getMaxLevel() {
      return 1;
   }

   @Override
   public boolean isDifferent(Enchantment ench) {
      // Fortune is rejected in addition to whatever the superclass already excludes.
      return super.isDifferent(ench) && ench != Enchantments.FORTUNE;
   }
}
