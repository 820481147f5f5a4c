/*
 * Carries an entity id and one byte of flags. The buffer constructor reads an int and then a byte,
 * the same order write uses, so the two must change together. getEntity resolves the id in the
 * given level and may return null.
 */
package app.core;

import javax.annotation.Nullable;

public class EntityFlagsPacket implements Packet<ElementVisitor> {
   private final int entityId;
   private final byte flags;

   public EntityFlagsPacket(Entity2 entity, byte flags) {
      this.entityId = entity.getId();
      this.flags = flags;
   }

   public EntityFlagsPacket(FriendlyByteBuf buf) {
      this.entityId = buf.readInt();
      this.flags = buf.readByte();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeInt(this.entityId);
      buf.writeByte(this.flags);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handleEntityFlags(this);
   }

   @Nullable
   public Entity2 getEntity(Level level) {
      return level.getEntity(this.entityId);
   }

   public byte getFlags() {
      return this.flags;
   }
}
