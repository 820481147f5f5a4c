/*
 * A weapon-category enchantment with levels 1 and 2, whose enchantability window starts at 5 + 20
 * per extra level and spans 50 above its base.
 */
package app.core;

public class WeaponEnchantment2 extends Enchantment {
	protected WeaponEnchantment2(Enchantment.Rarity rarity, EquipmentSlot... equipmentSlots) {
		super(rarity, EnchantmentCategory.WEAPON, equipmentSlots);
	}

	@Override
	public int getMinEnchantability(int level) {
		// Level 1 gives 5 and level 2 gives 25.
		return 5 + 20 * (level - 1);
	}

	@Override
	public int getMaxEnchantability(int level) {
		// This adds 50 to the parent's minimum, not to the overridden value above.
		return super.getMinEnchantability(level) + 50;
	}

	@Override
	public int getMaxLevel() {
		return 2;
	}
}
