/*
 * Carries a single int that is written to and read back from a FriendlyByteBuf as one int, and
 * passes itself to an ObjectVisitor through dispatch.
 */
package app.core;

public class IntValuePacket implements Packet<ObjectVisitor> {
   private final int value;

   public IntValuePacket(int value) {
      this.value = value;
   }

   public IntValuePacket(FriendlyByteBuf pBuffer) {
      this.value = pBuffer.readInt();
   }

   @Override
   public void writeTo(FriendlyByteBuf pBuffer) {
      pBuffer.writeInt(this.value);
   }

   @Override
   public void dispatch(ObjectVisitor pHandler) {
      pHandler.visit(this);
   }

   public int getValue() {
      return this.value;
   }
}
