package app.core;

/**
 * Adds only ArmorTrait; construction passes straight to HorseArmor.
 */
public class Blocks2 extends HorseArmor implements ArmorTrait {
	public Blocks2(int tier, String name, ItemBase.Type2 settings) {
		super(tier, name, settings);
	}
}
