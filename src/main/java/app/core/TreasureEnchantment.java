/*
 * VANISHABLE-category enchantment with one level and enchantability from 25 to 50 whatever the
 * level, marked treasure-only and as a curse.
 */
package app.core;

public class TreasureEnchantment extends Enchantment {

   public TreasureEnchantment(Enchantment.Rarity pRarity, EquipmentSlot... pApplicableSlots) {
      super(pRarity, EnchantmentCategory.VANISHABLE, pApplicableSlots);
   }

   @Override
   public int getMinEnchantability(int pEnchantmentLevel) {
      return 25;
   }

   @Override
   public int getMaxEnchantability(int pEnchantmentLevel) {
      return 50;
   }

   @Override
   public int getMaxLevel() {
      return 1;
   }

   @Override
   public boolean isTreasureOnly() {
      return true;
   }

   @Override
   public boolean isCurse() {
      return true;
   }
}
