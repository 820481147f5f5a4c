// Stand-in for the base game's entity animation packet (swing, hurt, crit...; host class, not rebuilt).
package app.core;

public class AnimatePacket implements Packet<ElementVisitor> {
   private final int id;
   private final int action;

   public AnimatePacket(Entity2 entity, int action) {
      this.id = entity.getId();
      this.action = action;
   }

   public int getId() { return id; }
   public int getAction() { return action; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeVarInt(id); buffer.writeByte(action); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
