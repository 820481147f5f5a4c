// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class ScorePacket implements Packet<PacketVisitor> {
   public ScorePacket() {}

   public ScorePacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(PacketVisitor listener) { listener.visit(this); }
}
