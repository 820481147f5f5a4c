/*
 * An immutable network message carrying a window id, a slot index and a component. It is built
 * either from values or by reading a buffer. write emits the fields in the order the buffer
 * constructor reads them: varint, int, then component. handle passes the packet to the visitor,
 * and the packet asks to be handled on the main thread.
 */
package app.core;

public class SlotUpdatePacket implements Packet<ElementVisitor> {
   private final int windowId;
   private final int slotIndex;
   private final Component item;

   public SlotUpdatePacket(CombatTracker slotContainer, Component item) {
      // Takes the tracker's mob id as the window id and its killer id as the slot index.
      this(slotContainer.getMob().getId(), slotContainer.getKillerId(), item);
   }

   public SlotUpdatePacket(int windowId, int slotIndex, Component item) {
      this.windowId = windowId;
      this.slotIndex = slotIndex;
      this.item = item;
   }

   /**
    * Fields must be read in the order write emits them.
    */
   public SlotUpdatePacket(FriendlyByteBuf buffer) {
      this.windowId = buffer.readVarInt();
      this.slotIndex = buffer.readInt();
      this.item = buffer.readComponent();
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeVarInt(this.windowId);
      buffer.writeInt(this.slotIndex);
      buffer.writeComponent(this.item);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   @Override
   public boolean handleOnMainThread() {
      return true;
   }

   public int getSlotIndex() {
      return this.slotIndex;
   }

   public int getWindowId() {
      return this.windowId;
   }

   public Component getItem() {
      return this.item;
   }
}
