/*
 * Carries a block position and exactly four sign text lines. The decoding constructor reads the
 * fields in the same order that write emits them: position first, then the lines in index order.
 */
package app.core;

public class SignUpdatePacket implements Packet<ObjectVisitor> {
   private static final int MAX_LINE_LENGTH = 384;
   private final BlockPos pos;
   private final String[] lines;

   public SignUpdatePacket(BlockPos pos, String line1, String line2, String line3, String line4) {
      this.pos = pos;
      this.lines = new String[]{line1, line2, line3, line4};
   }

   public SignUpdatePacket(FriendlyByteBuf buf) {
      this.pos = buf.readBlockPos();
      this.lines = new String[4];

      for(int i = 0; i < 4; ++i) {
         // Each line is read with a 384-character limit (the value of MAX_LINE_LENGTH), and
         // FriendlyByteBuf.readUtf rejects longer strings.
         this.lines[i] = buf.readUtf(384);
      }

   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeBlockPos(this.pos);

      for(int i = 0; i < 4; ++i) {
         buf.writeUtf(this.lines[i]);
      }

   }

   @Override
   public void handle(ObjectVisitor handler) {
      handler.visit(this);
   }

   public BlockPos getPos() {
      return this.pos;
   }

   public String[] getLines() {
      // The packet's own array is returned, so a caller's changes to it show up in the packet.
      return this.lines;
   }
}
