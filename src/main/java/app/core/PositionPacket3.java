/*
 * A packet carrying an entity's position, yaw and pitch. One constructor snapshots an entity, the
 * other reads a buffer, write emits the same fields, and handle dispatches the packet to the
 * visitor.
 */
package app.core;

public class PositionPacket3 implements Packet<ObjectVisitor> {
   private final double x;
   private final double y;
   private final double z;
   private final float yaw;
   private final float pitch;

   public PositionPacket3(Entity2 entity) {
      this.x = entity.getX();
      this.y = entity.getY();
      this.z = entity.getZ();
      // Yaw comes from the Y rotation and pitch from the X rotation.
      this.yaw = entity.getYRot();
      this.pitch = entity.getXRot();
   }

   /**
    * Reads x, y and z as doubles and then yaw and pitch as floats, the order write uses; if the
    * two differ, every later field is misread.
    */
   public PositionPacket3(FriendlyByteBuf buffer) {
      this.x = buffer.readDouble();
      this.y = buffer.readDouble();
      this.z = buffer.readDouble();
      this.yaw = buffer.readFloat();
      this.pitch = buffer.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeDouble(this.x);
      buffer.writeDouble(this.y);
      buffer.writeDouble(this.z);
      buffer.writeFloat(this.yaw);
      buffer.writeFloat(this.pitch);
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      visitor.visit(this);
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
