/*
 * Carries a block position, a text string, a chain mode and three flags, and passes itself to a
 * PacketHandler. The buffer constructor reads fields in exactly the order write emits them
 * (position, text, enum, then one flag byte), so the two must change together.
 */
package app.core;

public class BlockEntityPacket implements Packet<PacketHandler> {
   private static final int FLAG_HIDDEN = 1;
   private static final int FLAG_LOCKED = 2;
   private static final int FLAG_GLOWING = 4;
   private final BlockPos pos;
   private final String text;
   private final boolean hidden;
   private final boolean locked;
   private final boolean glowing;
   private final CommandChainBlock.ChainMode type;

   /**
    * The stored, powered and scheduled arguments fill hidden, locked and glowing, in that order.
    */
   public BlockEntityPacket(BlockPos pos, String text, CommandChainBlock.ChainMode type, boolean stored, boolean powered, boolean scheduled) {
      this.pos = pos;
      this.text = text;
      this.hidden = stored;
      this.locked = powered;
      this.glowing = scheduled;
      this.type = type;
   }

   public BlockEntityPacket(FriendlyByteBuf buf) {
      this.pos = buf.readBlockPos();
      this.text = buf.readUtf();
      this.type = buf.readEnum(CommandChainBlock.ChainMode.class);
      // Each flag owns one bit; any other bits in the byte are ignored.
      int tempFlag = buf.readByte();
      this.hidden = (tempFlag & FLAG_HIDDEN) != 0;
      this.locked = (tempFlag & FLAG_LOCKED) != 0;
      this.glowing = (tempFlag & FLAG_GLOWING) != 0;
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeBlockPos(this.pos);
      buf.writeUtf(this.text);
      buf.writeEnum(this.type);
      // Example: hidden and glowing set with locked clear gives 1 | 4 = 5.
      int flagBit = 0;
      if (this.hidden) {
         flagBit |= FLAG_HIDDEN;
      }

      if (this.locked) {
         flagBit |= FLAG_LOCKED;
      }

      if (this.glowing) {
         flagBit |= FLAG_GLOWING;
      }

      buf.writeByte(flagBit);
   }

   @Override
   public void handle(PacketHandler listener) {
      listener.handle(this);
   }

   public BlockPos getPos() {
      return this.pos;
   }

   public String getText() {
      return this.text;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isGlowing() {
      return this.glowing;
   }

   public CommandChainBlock.ChainMode getType() {
      return this.type;
   }
}
