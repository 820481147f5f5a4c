/*
 * Carries one text component: the buffer constructor reads a length-limited UTF string and
 * deserializes it, write serializes the component back, and handle passes the packet to its
 * visitor.
 */
package app.core;

public class ComponentPacket implements Packet<PacketVisitor> {
   private final Component payload;
   public static volatile long KEY = -7850558452125385299L;

   public ComponentPacket(Component pPayload) {
      this.payload = pPayload;
   }

   public ComponentPacket(FriendlyByteBuf pBuf) {
      this.payload = Component.SERIALIZER.deserialize(pBuf.readUtf((int)(KEY ^ 0x930d36ae8ca43dadL)));
   }

   @Override
   public void write(FriendlyByteBuf pBuf) {
      pBuf.writeComponent(this.payload);
   }

   @Override
   public void handle(PacketVisitor pHandler) {
      pHandler.visit(this);
   }

   public Component getPayload() {
      return this.payload;
   }
}
