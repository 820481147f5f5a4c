/*
 * Registers the hopper minecart under its name with shadow size 0.5, adding nothing to the
 * chest-minecart type.
 */
package app.core;

public class HopperMinecartType extends MinecartChestType {
	public HopperMinecartType() {
		super(EntityType.HOPPER_MINECART, "hopper_minecart", 0.5f);
	}


}
