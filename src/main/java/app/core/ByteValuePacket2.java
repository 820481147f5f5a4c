/*
 * Carries one integer that travels as a single unsigned byte, and passes itself to an
 * ElementVisitor in handle.
 */
package app.core;

public class ByteValuePacket2 implements Packet<ElementVisitor> {
   private final int value;

   public ByteValuePacket2(int value) {
      this.value = value;
   }

   public ByteValuePacket2(FriendlyByteBuf buf) {
      this.value = buf.readUnsignedByte();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      // Only the low eight bits are written, and the reader yields 0 to 255, so values outside
      // that range do not survive the round trip.
      buf.writeByte(this.value);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   public int getValue() {
      return this.value;
   }
}
