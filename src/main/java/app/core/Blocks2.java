/*
 * Dyeable horse armor; the constructor only forwards its arguments to HorseArmor.
 */
package app.core;

public class Blocks2 extends HorseArmor implements DyeableLeatherItem {
	public Blocks2(int tier, String name, Item.Properties2 settings) {
		super(tier, name, settings);
	}
}
