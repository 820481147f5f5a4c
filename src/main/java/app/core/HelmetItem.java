/*
 * Single-level enchantment restricted to the head armor category, with an enchantability window
 * that is the same at every level.
 */
package app.core;

public class HelmetItem extends Enchantment {
	public HelmetItem(Enchantment.Rarity rarity, EquipmentSlot... slotTypes) {
		super(rarity, EnchantmentCategory.ARMOR_HEAD, slotTypes);
	}

	@Override
	public int getMinEnchantability(int level) {
		return 1;
	}

	@Override
	public int getMaxEnchantability(int level) {
		// The window is fixed: minimum 1 plus 40 gives a maximum of 41 for any level.
		return getMinEnchantability(level) + 40;
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}
}
