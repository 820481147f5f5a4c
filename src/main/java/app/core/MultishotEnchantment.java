package app.core;

public class MultishotEnchantment extends Enchantment {
	public MultishotEnchantment(Enchantment.Rarity rarity, EquipmentSlot... slots) {
		super(rarity, EnchantmentCategory.CROSSBOW, slots);
	}

	/**
	 * Returns the minimal value of enchantability needed on the enchantment level
	 * passed.
	 */
	@Override
	public int getMinEnchantability(int level) {
		// Level 1 needs 1 and level 4 needs 31.
		return 1 + (level - 1) * 10;
	}

	/**
	 * Returns the maximum value of enchantability needed on the enchantment level
	 * passed.
	 */
	@Override
	public int getMaxEnchantability(int level) {
		return 50;
	}

	/**
	 * Returns the maximum level that the enchantment can have.
	 */
	@Override
	public int getMaxLevel() {
		return 4;
	}

	/**
	 * Determines if the enchantment passed can be applied together with this
	 * enchantment.
	 */
	@Override
	public boolean isDifferent(Enchantment other) {
		// Keeps the base compatibility rules and also rules out combining with piercing.
		return super.isDifferent(other) && other != Enchantments.PIERCING;
	}
}
