// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class IntPacket implements Packet<ObjectVisitor> {
   public IntPacket() {}

   public IntPacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
