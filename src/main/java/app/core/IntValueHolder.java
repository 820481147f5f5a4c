/*
 * Packet that carries one int, taken from a world border's warning-blocks setting, writes and
 * reads it as a VarInt and dispatches itself to handleWarningBlocks.
 */
package app.core;

public class IntValueHolder implements Packet<ElementVisitor> {
   private final int value;

   public IntValueHolder(WorldBorder border) {
      this.value = border.getWarningBlocks();
   }

   public IntValueHolder(FriendlyByteBuf buf) {
      this.value = buf.readVarInt();
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeVarInt(this.value);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handleWarningBlocks(this);
   }

   public int getValue() {
      return this.value;
   }
}
