/*
 * Packet carrying a tab index and an advancement id. The buffer constructor reads the fields in
 * the same order write sends them, a byte and then a resource location, so the two must change
 * together. handle passes the packet to the handler's handleOpenTab.
 */
package app.core;

public class OpenTabPacket implements Packet<ElementVisitor> {
   private final int tabIndex;
   private final ResourceLocation advancementId;

   public OpenTabPacket(int pTabIndex, Condition<?> pAdvancement) {
      this.tabIndex = pTabIndex;
      this.advancementId = pAdvancement.getType();
   }

   public OpenTabPacket(FriendlyByteBuf pBuffer) {
      // Read back as a signed byte, so only indexes from -128 to 127 survive the round trip;
      // writing 200, for example, reads back as -56.
      this.tabIndex = pBuffer.readByte();
      this.advancementId = pBuffer.readResourceLocation();
   }

   @Override
   public void write(FriendlyByteBuf pBuffer) {
      pBuffer.writeByte(this.tabIndex);
      pBuffer.writeResourceLocation(this.advancementId);
   }

   @Override
   public void handle(ElementVisitor pHandler) {
      pHandler.handleOpenTab(this);
   }

   public ResourceLocation getAdvancementId() {
      return this.advancementId;
   }

   public int getTabIndex() {
      return this.tabIndex;
   }
}
