/*
 * A network packet that carries a resource location, a sound source, a position and two angles.
 * The position is kept as fixed-point ints in eighths of a unit. The value constructor multiplies
 * each coordinate by 8 and truncates it. The buffer constructor reads the fields in the exact
 * order writeTo writes them, and the scaled getters divide by 8 to recover coordinates. accept
 * passes the packet to a visitor's visit method.
 */
package app.core;

public class PositionedEntry implements Packet<ElementVisitor> {
   /**
    * The fixed-point factor: coordinates travel as whole eighths of a unit.
    */
   public static final float SCALE = 8.0F;
   private final ResourceLocation owner;
   private final SoundSource data;
   private final int x;
   private final int y;
   private final int z;
   private final float yaw;
   private final float pitch;

   public PositionedEntry(ResourceLocation owner, SoundSource data, Vec32 position, float yaw, float pitch) {
      this.owner = owner;
      this.data = data;
      // The cast truncates toward zero. For example, 1.3 × 8 = 10.4 becomes 10, which reads back
      // as 1.25, and -1.3 becomes -10, which reads back as -1.25. Values beyond the int range
      // clamp to its limits.
      this.x = (int)(position.x * (double)8.0F);
      this.y = (int)(position.y * (double)8.0F);
      this.z = (int)(position.z * (double)8.0F);
      this.yaw = yaw;
      this.pitch = pitch;
   }

   public PositionedEntry(FriendlyByteBuf buffer) {
      // The read order must match writeTo field for field, or every later field is read from the
      // wrong bytes.
      this.owner = buffer.readResourceLocation();
      this.data = buffer.readEnum(SoundSource.class);
      this.x = buffer.readInt();
      this.y = buffer.readInt();
      this.z = buffer.readInt();
      this.yaw = buffer.readFloat();
      this.pitch = buffer.readFloat();
   }

   @Override
   public void writeTo(FriendlyByteBuf buffer) {
      buffer.writeResourceLocation(this.owner);
      buffer.writeEnum(this.data);
      buffer.writeInt(this.x);
      buffer.writeInt(this.y);
      buffer.writeInt(this.z);
      buffer.writeFloat(this.yaw);
      buffer.writeFloat(this.pitch);
   }

   public ResourceLocation getOwner() {
      return this.owner;
   }

   public SoundSource getData() {
      return this.data;
   }

   public double getXScaled() {
      // The int divided by a float gives a float that is widened to double; for example, 10 gives
      // 1.25.
      return this.x / 8.0F;
   }

   public double getYScaled() {
      return this.y / 8.0F;
   }

   public double getZScaled() {
      return this.z / 8.0F;
   }

   public float getYaw() {
      return this.yaw;
   }

   public float getPitch() {
      return this.pitch;
   }

   @Override
   public void accept(ElementVisitor visitor) {
      visitor.visit(this);
   }

    public static volatile long KEY_X;
    public static volatile long KEY_Y;
    public static volatile long KEY_Z;
    public static volatile long KEY_PITCH = -7590659107876931111L;

    static {
        KEY_Z = -3424198207716806025L;
        KEY_Y = 6147438031004409742L;
        KEY_X = -8781167974499898147L;
    }

}
