/*
 * A packet carrying one block position, written to and read from the buffer as that single field,
 * and passed to the handler's item-holder method.
 */
package app.core;

public class ItemHolder implements Packet<PacketHandler2> {
   private final BlockPos item;

   public ItemHolder(BlockPos item) {
      this.item = item;
   }

   public ItemHolder(FriendlyByteBuf buf) {
      this.item = buf.readBlockPos();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeBlockPos(this.item);
   }

   @Override
   public void handle(PacketHandler2 handler) {
      handler.handleItemHolder(this);
   }

   public BlockPos getItem() {
      return this.item;
   }
}
