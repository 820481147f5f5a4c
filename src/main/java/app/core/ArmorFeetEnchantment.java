/*
 * Defines a feet-armor enchantment that allows up to three levels, has an enchantability window
 * that grows with level, and will not combine with Enchantments.FROST_WALKER.
 */
package app.core;

public class ArmorFeetEnchantment extends Enchantment {
   public ArmorFeetEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
      super(rarity, EnchantmentCategory.ARMOR_FEET, slots);
   }

   @Override
   public int getMinEnchantability(int level) {
      // The minimum is ten per level, so level 2 needs 20 and, through getMaxEnchantability,
      // allows up to 35.
      return level * 10;
   }

   @Override
   public int getMaxEnchantability(int level) {
      return this.getMinEnchantability(level) + 15;
   }

   @Override
   public int getMaxLevel() {
      return 3;
   }

   @Override
   public boolean isDifferent(Enchantment other) {
      // The superclass compatibility check must also pass, so this only adds an exclusion and
      // never allows a pair the base rejects.
      return super.isDifferent(other) && other != Enchantments.FROST_WALKER;
   }
}
