/*
 * Minecart type created with the command block minecart entity type, that name string and 0.5F.
 */
package app.core;

public class CommandBlockMinecart extends MinecartChestType {
   public CommandBlockMinecart() {
      super(EntityType.COMMAND_BLOCK_MINECART, "command_block_minecart", 0.5F);
   }
}
