// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class InventoryPacket implements Packet<ElementVisitor> {
   public InventoryPacket() {}

   public InventoryPacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
