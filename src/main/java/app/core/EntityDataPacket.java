/*
 * Carries one text component to an ElementVisitor: the buffer constructor reads the same single
 * component that write emits, and handle passes the packet to visitEntityData.
 */
package app.core;

public class EntityDataPacket implements Packet<ElementVisitor> {
   private final Component payload;

   public EntityDataPacket(final Component payload) {
      this.payload = payload;
   }

   public EntityDataPacket(final FriendlyByteBuf buffer) {
      this.payload = buffer.readComponent();
   }

   @Override
   public void write(final FriendlyByteBuf buffer) {
      buffer.writeComponent(this.payload);
   }

   @Override
   public void handle(final ElementVisitor listener) {
      listener.visitEntityData(this);
   }

   public Component getPayload() {
      return this.payload;
   }
}
