/*
 * Carries an entity's position and rotation as a packet. One constructor copies the five values
 * from a live entity and the other reads them back from a buffer; write emits them in that same
 * order. handle passes the packet to the visitor's entity-position callback.
 */
package app.core;

public class EntityPositionPacket implements Packet<ElementVisitor> {
   private final double x;
   private final double y;
   private final double z;
   private final float yaw;
   private final float pitch;

   public EntityPositionPacket(Entity2 e) {
      this.x = e.getX();
      this.y = e.getY();
      this.z = e.getZ();
      this.yaw = e.getYRot();
      this.pitch = e.getXRot();
   }

   /**
    * The read order must match write exactly (x, y, z as doubles, then yaw and pitch as floats),
    * or every later field is decoded from the wrong bytes.
    */
   public EntityPositionPacket(FriendlyByteBuf b) {
      this.x = b.readDouble();
      this.y = b.readDouble();
      this.z = b.readDouble();
      this.yaw = b.readFloat();
      this.pitch = b.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf b) {
      b.writeDouble(this.x);
      b.writeDouble(this.y);
      b.writeDouble(this.z);
      b.writeFloat(this.yaw);
      b.writeFloat(this.pitch);
   }

   @Override
   public void handle(ElementVisitor h) {
      h.handleEntityPosition(this);
   }

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }

   public double getZ() {
      return this.z;
   }

   public float getYaw() {
      return this.yaw;
   }

   public float getPitch() {
      return this.pitch;
   }
}
