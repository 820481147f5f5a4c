/*
 * Sends an amount and a slot index to an ElementVisitor, built from a SlotData, from two ints, or
 * from a buffer.
 */
package app.core;

public class IntPairPacket2 implements Packet<ElementVisitor> {
   private final int amount;
   private final int slot;

   public IntPairPacket2(final SlotData slotReference) {
      this(slotReference.getAmount(), slotReference.getSlot());
   }

   public IntPairPacket2(final int amount, final int slot) {
      this.amount = amount;
      this.slot = slot;
   }

   public IntPairPacket2(final FriendlyByteBuf buffer) {
      // Reads the slot as a VarInt first and then the amount as a full int, matching the order in
      // write; swapping either side would misread both fields.
      this.slot = buffer.readVarInt();
      this.amount = buffer.readInt();
   }

   @Override
   public void write(final FriendlyByteBuf buffer) {
      buffer.writeVarInt(this.slot);
      buffer.writeInt(this.amount);
   }

   @Override
   public void handle(final ElementVisitor listener) {
      listener.visit(this);
   }
}
