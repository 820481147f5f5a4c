// Stand-in for the base game's spectator teleport-to-entity packet (client to server; host class, not rebuilt): the uuid of the entity to go to.
package app.core;

import java.util.UUID;

public class TeleportToEntityPacket implements Packet<Object> {
   private final UUID uuid;

   public TeleportToEntityPacket(UUID uuid) {
      this.uuid = uuid;
   }

   public UUID getUuid() {
      return this.uuid;
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeUUID(this.uuid);
   }
}
