/*
 * Carries one sound-playing message: a registered sound, its source category, a position, volume
 * and pitch. The constructor from coordinates stores the position as integers, which are the
 * coordinates multiplied by a decoded scale and truncated. The getters turn those integers back
 * into doubles by dividing by separately decoded factors. write and the buffer constructor handle
 * the fields in the same order, and handle passes the packet to the visitor's sound method.
 */
package app.core;

import org.apache.commons.lang3.Validate;

public class PlaySoundPacket implements Packet<ElementVisitor> {
   public static final float attenuationRange = 8.0F;
   private final IdentifierHolder sound;
   private final SoundSource category;
   private final int posX;
   private final int posY;
   private final int posZ;
   private final float volume;
   private final float pitch;
   // Scale factors are kept as masked bit patterns and decoded where they are used.
   public static volatile long encodeScale;
   public static volatile long scaleX;
   public static volatile long scaleY;
   public static volatile long scaleZ = -3965874238965167522L;

   static {
      scaleY = 2227875808610012853L;
      scaleX = 7499048650789887674L;
      encodeScale = -649676037927293375L;
   }

   public PlaySoundPacket(IdentifierHolder sound, SoundSource category, double x, double y, double z, float volume, float pitch) {
      // A null sound fails here with Validate's NullPointerException. Category is not checked.
      Validate.notNull(sound, "sound", new Object[0]);
      this.sound = sound;
      this.category = category;
      // The cast truncates toward zero, so precision below one unit of the scaled value is lost.
      this.posX = (int)(x * Double.longBitsToDouble(encodeScale ^ 0xb6dbe315ec42ae41L));
      this.posY = (int)(y * Double.longBitsToDouble(encodeScale ^ 0xb6dbe315ec42ae41L));
      this.posZ = (int)(z * Double.longBitsToDouble(encodeScale ^ 0xb6dbe315ec42ae41L));
      this.volume = volume;
      this.pitch = pitch;
   }

   public PlaySoundPacket(FriendlyByteBuf buf) {
      // The reading order must match write exactly, or every later field is decoded from the wrong
      // bytes.
      this.sound = Registries.SOUND_EVENTS.byId(buf.readVarInt());
      this.category = buf.readEnum(SoundSource.class);
      this.posX = buf.readInt();
      this.posY = buf.readInt();
      this.posZ = buf.readInt();
      this.volume = buf.readFloat();
      this.pitch = buf.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      // The sound is sent as its numeric registry id, so both sides need the same registry
      // ordering.
      buf.writeVarInt(Registries.SOUND_EVENTS.getId(this.sound));
      buf.writeEnum(this.category);
      buf.writeInt(this.posX);
      buf.writeInt(this.posY);
      buf.writeInt(this.posZ);
      buf.writeFloat(this.volume);
      buf.writeFloat(this.pitch);
   }

   public IdentifierHolder getSound() {
      return this.sound;
   }

   public SoundSource getCategory() {
      return this.category;
   }

   public double getX() {
      // The division happens in float, so large coordinates lose precision before the widening to
      // double.
      return (double)((float)this.posX / Float.intBitsToFloat((int)(scaleX ^ 0x6811f90466b41ebaL)));
   }

   public double getY() {
      return (double)((float)this.posY / Float.intBitsToFloat((int)(scaleY ^ 0x1eeb013e3ee2ceb5L)));
   }

   public double getZ() {
      return (double)((float)this.posZ / Float.intBitsToFloat((int)(scaleZ ^ 0xc8f662640b9bca5eL)));
   }

   public float getVolume() {
      return this.volume;
   }

   public float getPitch() {
      return this.pitch;
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handleSoundPacket(this);
   }
}
