package app.core;

/**
 * Carries the world border centre.
 */
public class PositionPacket implements Packet<ElementVisitor> {
   private final double x;
   private final double z;

   public PositionPacket(WorldBorder border) {
      this.x = border.getCenterX();
      this.z = border.getCenterZ();
   }

   /**
    * Reads x then z, in the same order write() uses.
    */
   public PositionPacket(FriendlyByteBuf buf) {
      this.x = buf.readDouble();
      this.z = buf.readDouble();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeDouble(this.x);
      buf.writeDouble(this.z);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   public double getZ() {
      return this.z;
   }

   public double getX() {
      return this.x;
   }
}
