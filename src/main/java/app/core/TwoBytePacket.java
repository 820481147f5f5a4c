/*
 * Packet carrying two ints, each written as one byte. handle passes the packet to the visitor.
 */
package app.core;

public class TwoBytePacket implements Packet<ObjectVisitor> {
   private final int first;
   private final int second;

   public TwoBytePacket(int first, int second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      visitor.visit(this);
   }

   public TwoBytePacket(FriendlyByteBuf buf) {
      // Reads in the same order that write sends.
      this.first = buf.readByte();
      this.second = buf.readByte();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeByte(this.first);
      buf.writeByte(this.second);
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }
}
