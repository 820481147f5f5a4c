/*
 * Minecart item for furnace minecarts that passes the entity type, a name and 0.5 to its parent.
 */
package app.core;

public class FurnaceMinecartItem extends MinecartChestType {

    public FurnaceMinecartItem() {
        super(EntityType.FURNACE_MINECART, "furnace_minecart", 0.5f);
    }
}
