// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class HealthPacket implements Packet<ElementVisitor> {
   public HealthPacket() {}

   public HealthPacket(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
