/*
 * Sends a slot index with an item stack; the buffer constructor reads the short slot and the item
 * in the order write emits them, and handle passes the packet to handleSetSlot.
 */
package app.core;

public class SetSlotPacket implements Packet<PacketHandler>
{
   private final int slot;
   private final ItemStack stack;
   
   public SetSlotPacket(final int slot, final ItemStack stack) {
      this.slot = slot;
      // Keeps stack.copy() rather than the caller's reference; the buffer constructor stores the
      // decoded stack as read.
      this.stack = stack.copy();
   }
   
   @Override
   public void handle(final PacketHandler handler) {
      handler.handleSetSlot(this);
   }
   
   public SetSlotPacket(final FriendlyByteBuf buf) {
      this.slot = buf.readShort();
      this.stack = buf.readItem();
   }
   
   @Override
   public void write(final FriendlyByteBuf buf) {
      buf.writeShort(this.slot);
      buf.writeItem(this.stack);
   }
   
   public int getSlot() {
      return this.slot;
   }
   
   public ItemStack getStack() {
      return this.stack;
   }
}
