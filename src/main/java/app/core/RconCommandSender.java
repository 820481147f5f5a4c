/*
 * Acts as the command sender for remote console requests by collecting every message sent to it in
 * one text buffer. A caller clears the buffer, runs commands through the source from
 * createCommandSource, and then reads all collected text with getResponse.
 */
package app.core;

import java.util.UUID;

public class RconCommandSender implements PlayerTracker {
   private static final String NAME = "Rcon";
   private static final Component NAME_COMPONENT = new LiteralText2("Rcon");
   /**
    * StringBuffer synchronises each of its methods, so a single append and a single toString never
    * interleave.
    */
   private final StringBuffer buffer = new StringBuffer();
   private final Server server;

   public RconCommandSender(Server server) {
      this.server = server;
   }

   public void clearBuffer() {
      this.buffer.setLength(0);
   }

   public String getResponse() {
      return this.buffer.toString();
   }

   public CommandSource createCommandSource() {
      ServerLevel level = this.server.getOverworld();
      // Commands run in the overworld at its shared spawn position, with Vec2.ZERO, level argument
      // 4 and the name "Rcon".
      return new CommandSource(this, Vec32.fromPosition(level.getSharedSpawnPos()), Vec2.ZERO, level, 4, "Rcon", NAME_COMPONENT, this.server, null);
   }

   @Override
   public void onPlayerEvent(Component message, UUID uuid) {
      this.buffer.append(message.getString());
   }

   @Override
   public boolean isActive() {
      return true;
   }

   @Override
   public boolean isVisible() {
      return true;
   }

   @Override
   public boolean isLocked() {
      return this.server.isDedicatedServer();
   }
}
