/*
 * Carries two ints over the network and hands itself to an ElementVisitor when handled.
 */
package app.core;

public class IntPairPacket implements Packet<ElementVisitor> {
   private final int first;
   private final int second;

   public IntPairPacket(int x, int y) {
      this.first = x;
      this.second = y;
   }

   /**
    * Reads the values in the same order write emits them, first then second; swapping either side
    * would exchange the two fields.
    */
   public IntPairPacket(FriendlyByteBuf firstIn) {
      this.first = firstIn.readInt();
      this.second = firstIn.readInt();
   }

   @Override
   public void write(FriendlyByteBuf firstIn) {
      firstIn.writeInt(this.first);
      firstIn.writeInt(this.second);
   }

   @Override
   public void handle(ElementVisitor visitor) {
      visitor.visit(this);
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }
}
