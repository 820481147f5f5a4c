// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class ChunkBlockPacket implements Packet<ElementVisitor> {
   public ChunkBlockPacket() {}

   public ChunkBlockPacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
