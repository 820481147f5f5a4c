/*
 * Network packet carrying two ints as VarInts. The buffer constructor reads them in the same order
 * write emits them, first then second, and handle passes the packet to the visitor's handle
 * method.
 */
package app.core;

public class IntPairPacket3 implements Packet<ObjectVisitor> {
   private final int first;
   private final int second;

   public IntPairPacket3(int first, int second) {
      this.first = first;
      this.second = second;
   }

   public IntPairPacket3(FriendlyByteBuf buf) {
      this.first = buf.readVarInt();
      this.second = buf.readVarInt();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.first);
      buf.writeVarInt(this.second);
   }

   @Override
   public void handle(ObjectVisitor handler) {
      handler.handle(this);
   }

   public int getFirst() {
      return this.first;
   }

   public int getSecond() {
      return this.second;
   }
}
