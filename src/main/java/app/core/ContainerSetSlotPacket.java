/*
 * Tells a client which item stack now sits in a slot of a container window, together with a count.
 * The stack is copied when the packet is built, and the fields are read and written in the same
 * order.
 */
package app.core;

public class ContainerSetSlotPacket implements Packet<ElementVisitor> {
   public static final int NO_CONTAINER = -1;
   public static final int INVALID_SLOT = -2;
   private final int windowId;
   private final int slot;
   private final int count;
   private final ItemStack itemStack;

   public ContainerSetSlotPacket(int windowId, int slotId, int count, ItemStack itemStack) {
      this.windowId = windowId;
      this.slot = slotId;
      this.count = count;
      // The copy keeps later changes to the caller's stack out of the packet.
      this.itemStack = itemStack.copy();
   }

   public ContainerSetSlotPacket(FriendlyByteBuf buf) {
      // The window ID is one signed byte, so NO_CONTAINER (-1) survives the round trip but IDs
      // above 127 do not.
      this.windowId = buf.readByte();
      this.slot = buf.readVarInt();
      // The count travels as a signed short, so only values from -32768 to 32767 round-trip.
      this.count = buf.readShort();
      this.itemStack = buf.readItem();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeByte(this.windowId);
      buf.writeVarInt(this.slot);
      buf.writeShort(this.count);
      buf.writeItem(this.itemStack);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.visit(this);
   }

   public int getWindowId() {
      return this.windowId;
   }

   public int getCount() {
      return this.count;
   }

   public ItemStack getItemStack() {
      return this.itemStack;
   }

   public int getSlot() {
      return this.slot;
   }
}
