/*
 * Defines a single-level, treasure-only enchantment for breakable items whose enchantability
 * window starts at 25 times the level.
 */
package app.core;

public class BreakableSpec extends Enchantment {
	public BreakableSpec(Rarity weight, EquipmentSlot... slot) {
		super(weight, EnchantmentCategory.BREAKABLE, slot);
	}

	@Override
	public int getMinEnchantability(int level) {
		return 25 * level;
	}

	@Override
	public int getMaxEnchantability(int level) {
		// For level 1, the window runs from 25 to 75.
		return this.getMinEnchantability(level) + 50;
	}

	@Override
	public boolean isTreasureOnly()
	{
		return true;
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}
}
