/*
 * Network packet that carries a sound tied to an entity. One constructor builds it from live
 * objects; the buffer constructor reads the fields in the order write emits them: sound registry
 * id, category enum, entity id, volume, pitch. handle passes the packet to an ElementVisitor.
 */
package app.core;

import org.apache.commons.lang3.Validate;

public class SoundEffectPacket implements Packet<ElementVisitor> {

   private final IdentifierHolder sound;
   private final SoundSource category;
   private final int entityId;
   private final float volume;
   private final float pitch;

   public SoundEffectPacket(IdentifierHolder sound, SoundSource category, Entity2 entity, float volume, float pitch) {
      // A null sound throws here; a null entity would fail at getId below.
      Validate.notNull(sound, "sound", new Object[0]);
      this.sound = sound;
      this.category = category;
      // Only the entity id is kept, so the receiver must look the entity up itself.
      this.entityId = entity.getId();
      this.volume = volume;
      this.pitch = pitch;
   }

   public SoundEffectPacket(FriendlyByteBuf buffer) {
      // The read order must match write exactly, or every later field is misread.
      this.sound = Registries.soundEvents.byId(buffer.readVarInt());
      this.category = buffer.readEnum(SoundSource.class);
      this.entityId = buffer.readVarInt();
      this.volume = buffer.readFloat();
      this.pitch = buffer.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf pBuf) {
      pBuf.writeVarInt(Registries.soundEvents.getId(this.sound));
      pBuf.writeEnum(this.category);
      pBuf.writeVarInt(this.entityId);
      pBuf.writeFloat(this.volume);
      pBuf.writeFloat(this.pitch);
   }

   public IdentifierHolder getSound() {
      return this.sound;
   }

   public SoundSource getCategory() {
      return this.category;
   }

   public int getEntityId() {
      return this.entityId;
   }

   public float getVolume() {
      return this.volume;
   }

   public float getPitch() {
      return this.pitch;
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handle(this);
   }
}
