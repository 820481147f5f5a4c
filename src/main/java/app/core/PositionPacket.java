package app.core;

/**
 * Carries the world border centre. Despite its name, y holds the centre Z.
 */
public class PositionPacket implements Packet<ElementVisitor> {
   private final double x;
   private final double y;

   public PositionPacket(WorldBorder border) {
      this.x = border.getCenterX();
      this.y = border.getCenterZ();
   }

   /**
    * Reads x then y, in the same order write() uses.
    */
   public PositionPacket(FriendlyByteBuf buf) {
      this.x = buf.readDouble();
      this.y = buf.readDouble();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeDouble(this.x);
      buf.writeDouble(this.y);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   public double getY() {
      return this.y;
   }

   public double getX() {
      return this.x;
   }
}
