/*
 * Carries a container id and an optional NBT compound, and passes itself to a PacketHandler2 when
 * handled.
 */
package app.core;

import javax.annotation.Nullable;

public class DataPacket implements Packet<PacketHandler2> {
   private final int containerId;
   @Nullable
   private final NbtCompound tag;

   public DataPacket(int containerId, @Nullable NbtCompound tag) {
      this.containerId = containerId;
      this.tag = tag;
   }

   /**
    * Reads the int and then the NBT, the same order that write emits them, so changing one side
    * alone misaligns the fields.
    */
   public DataPacket(FriendlyByteBuf buf) {
      this.containerId = buf.readInt();
      this.tag = buf.readNbt();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeInt(this.containerId);
      buf.writeNbt(this.tag);
   }

   @Override
   public void handle(PacketHandler2 handler) {
      handler.handle(this);
   }

   public int getContainerId() {
      return this.containerId;
   }

   @Nullable
   public NbtCompound getTag() {
      return this.tag;
   }

   @Override
   public boolean isMainThread() {
      return true;
   }
}
