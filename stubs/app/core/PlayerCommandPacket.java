// Stand-in for the base game's player command packet (sneak, sprint, leave bed, open inventory...; host class, not rebuilt).
package app.core;

/**
 * Only builds and writes, unlike the game's packet, which can also be read from a buffer.
 */
public class PlayerCommandPacket implements Packet<ObjectVisitor> {
   private final int id;
   private final Action action;
   private final int data;

   public PlayerCommandPacket(Entity2 entity, Action action) { this(entity, action, 0); }

   public PlayerCommandPacket(Entity2 entity, Action action, int data) {
      this.id = entity.getId();
      this.action = action;
      this.data = data;
   }

   public int getId() { return id; }
   public Action getAction() { return action; }
   public int getData() { return data; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeVarInt(id); buffer.writeEnum(action); buffer.writeVarInt(data); }

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }

   public enum Action {
      PRESS_SHIFT_KEY, RELEASE_SHIFT_KEY, STOP_SLEEPING, START_SPRINTING, STOP_SPRINTING, START_RIDING_JUMP, STOP_RIDING_JUMP, OPEN_INVENTORY, START_FALL_FLYING
   }
}
