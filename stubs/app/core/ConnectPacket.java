// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class ConnectPacket implements Packet<PacketVisitor> {
   public ConnectPacket() {}

   public ConnectPacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(PacketVisitor listener) { listener.visit(this); }
}
