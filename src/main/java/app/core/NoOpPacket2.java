/*
 * A packet with no body: reading and writing touch zero bytes, and the visitor is just notified.
 */
package app.core;

public class NoOpPacket2 implements Packet<ElementVisitor> {
   public NoOpPacket2() {
   }

   public NoOpPacket2(FriendlyByteBuf buffer) {
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
   }

   @Override
   public void accept(ElementVisitor visitor) {
      visitor.visitNoOpPacket(this);
   }
}
