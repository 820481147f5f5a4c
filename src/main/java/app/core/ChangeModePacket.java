/*
 * Carries a Difficulty and an enabled flag between sides; handle passes the packet to the
 * visitor's visit overload for this type.
 */
package app.core;

public class ChangeModePacket implements Packet<ElementVisitor> {
   private final Difficulty mode;
   private final boolean enabled;

   public ChangeModePacket(Difficulty mode, boolean enabled) {
      this.mode = mode;
      this.enabled = enabled;
   }

   public ChangeModePacket(FriendlyByteBuf buf) {
      // Reads fields in the order write emits them: the mode id as one unsigned byte, then the
      // boolean.
      this.mode = Difficulty.byId(buf.readUnsignedByte());
      this.enabled = buf.readBoolean();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeByte(this.mode.getId());
      buf.writeBoolean(this.enabled);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public Difficulty getMode() {
      return this.mode;
   }
}
