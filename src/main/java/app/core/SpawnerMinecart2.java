/*
 * Binds MinecartChestType to the spawner minecart type, name and 0.5F.
 */
package app.core;

public class SpawnerMinecart2 extends MinecartChestType {
	   public SpawnerMinecart2() { super(EntityType.SPAWNER_MINECART, "spawner_minecart", 0.5F); }
}
