/*
 * Bow enchantment with a single level and a fixed enchantability range of 20 to 50 that is
 * rejected next to BreakableSpec.
 */
package app.core;

public class BowEnchantment2 extends Enchantment {

	public BowEnchantment2(Rarity rarity, EquipmentSlot... allowedSlots) {
		super(rarity, EnchantmentCategory.BOW, allowedSlots);
	}

	@Override
	public int getMinEnchantability(int enchantmentLevel) {
		return 20;
	}

	@Override
	public int getMaxEnchantability(int enchantmentLevel) {
		return 50;
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public boolean isDifferent(Enchantment other) {
		// Any BreakableSpec gets false; everything else gets the parent's answer.
		return !(other instanceof BreakableSpec) && super.isDifferent(other);
	}

}
