// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class GamePacket implements Packet<ObjectVisitor> {
   public GamePacket() {}

   public GamePacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
