/*
 * An enchantment for foot armor that is treasure-only, not tradeable and not discoverable, with up
 * to three levels.
 */
package app.core;

public class BootsItem extends Enchantment {

	public BootsItem(Enchantment.Rarity rarity, EquipmentSlot... equipmentSlots) {
		super(rarity, EnchantmentCategory.ARMOR_FEET, equipmentSlots);
	}

	@Override
	public int getMinEnchantability(int i) {
		return i * 10;
	}

	@Override
	public int getMaxEnchantability(int i) {
		// The window is 15 wide above the minimum, so level 2 accepts 20 to 35.
		return this.getMinEnchantability(i) + 15;
	}

	@Override
	public boolean isTreasureOnly() {
		return true;
	}

	@Override
	public boolean isTradeable() {
		return false;
	}

	@Override
	public boolean isDiscoverable() {
		return false;
	}

	@Override
	public int getMaxLevel() {
		return 3;
	}
}
