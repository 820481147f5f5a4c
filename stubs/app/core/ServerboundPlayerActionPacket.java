// Stand-in for the base game's player action packet (digging, dropping, releasing an item; host class, not rebuilt).
package app.core;

public class ServerboundPlayerActionPacket implements Packet<ObjectVisitor> {
   private final Action action;
   private final BlockPos pos;
   private final Direction direction;

   public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction) {
      this.action = action;
      this.pos = pos;
      this.direction = direction;
   }

   public ServerboundPlayerActionPacket(FriendlyByteBuf buffer) {
      this(buffer.readEnum(Action.class), buffer.readBlockPos(), Direction.from3DDataValue(buffer.readUnsignedByte()));
   }

   public Action getAction() { return action; }
   public BlockPos getPos() { return pos; }
   public Direction getDirection() { return direction; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeEnum(action);
      buffer.writeBlockPos(pos);
      buffer.writeByte(direction.index());
   }

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }

   public enum Action {
      START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
   }
}
