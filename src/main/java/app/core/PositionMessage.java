/*
 * Carries a border's size, target size and remaining interpolation time. One constructor snapshots
 * a live border, the other reads the same three values from a buffer. The read and write orders
 * must stay identical.
 */
package app.core;

public class PositionMessage implements Packet<PacketHandler2> {
   private final double x;
   private final double y;
   private final long timestamp;

   public PositionMessage(WorldBorder border) {
      // x holds the current size and y the target size, despite the field names.
      this.x = border.getSize();
      this.y = border.getTargetSize();
      this.timestamp = border.getLerpRemainingTime();
   }

   public PositionMessage(FriendlyByteBuf buf) {
      this.x = buf.readDouble();
      this.y = buf.readDouble();
      // A variable-length long, so it must be written with writeVarLong as well.
      this.timestamp = buf.readVarLong();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeDouble(this.x);
      buf.writeDouble(this.y);
      buf.writeVarLong(this.timestamp);
   }

   @Override
   public void accept(PacketHandler2 handler) {
      // Hands the packet back to the handler, which picks its own handling for this type.
      handler.handle(this);
   }

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }

   public long getTimestamp() {
      return this.timestamp;
   }
}
