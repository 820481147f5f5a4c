/*
 * Network packet carrying an experience orb's id, position and value. The sender builds it from
 * the orb, and the receiver reads it from a buffer. read and write must keep the same field order:
 * varint, three doubles, short.
 */
package app.core;

public class PositionPacket2 implements Packet<ElementVisitor> {
   private final int index;
   private final double x;
   private final double y;
   private final double z;
   private final int count;

   public PositionPacket2(ExperienceOrb orb) {
      this.index = orb.getId();
      this.x = orb.getX();
      this.y = orb.getY();
      this.z = orb.getZ();
      this.count = orb.getValue();
   }

   public PositionPacket2(FriendlyByteBuf buf) {
      this.index = buf.readVarInt();
      this.x = buf.readDouble();
      this.y = buf.readDouble();
      this.z = buf.readDouble();
      // The count travels as a 16-bit short, so only values within short range come back
      // unchanged.
      this.count = buf.readShort();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.index);
      buf.writeDouble(this.x);
      buf.writeDouble(this.y);
      buf.writeDouble(this.z);
      buf.writeShort(this.count);
   }

   @Override
   public void handle(ElementVisitor handler) {
      // Dispatches to the visitor's overload for this packet type.
      handler.visit(this);
   }

   public int getIndex() {
      return this.index;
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

   public int getCount() {
      return this.count;
   }
}
