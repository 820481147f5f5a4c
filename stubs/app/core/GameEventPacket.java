// Stand-in for the base game's game event packet (game mode change, credits, rain...; host class, not rebuilt).
package app.core;

public class GameEventPacket implements Packet<ElementVisitor> {
   public static final Type NO_RESPAWN_BLOCK_AVAILABLE = new Type(0);
   public static final Type START_RAINING = new Type(1);
   public static final Type STOP_RAINING = new Type(2);
   public static final Type CHANGE_GAME_MODE = new Type(3);
   public static final Type WIN_GAME = new Type(4);
   private final Type event;
   private final float param;

   public GameEventPacket(Type event, float param) {
      this.event = event;
      this.param = param;
   }

   public Type getEvent() { return event; }
   public float getParam() { return param; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeByte(event.id); buffer.writeFloat(param); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }

   public static class Type {
      final int id;

      public Type(int id) { this.id = id; }
   }
}
