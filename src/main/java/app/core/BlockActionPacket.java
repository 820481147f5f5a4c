/*
 * Carries an action type and two numeric parameters as a packet: the buffer constructor reads
 * exactly what write emits, in the same order, and handle passes the packet to the handler's
 * handleBlockAction.
 */
package app.core;

public class BlockActionPacket implements Packet<PacketHandler2>
{
   private final int paramB;
   private final int paramA;
   private final int actionType;
   
   public BlockActionPacket(final int actionType, final int paramA, final int paramB) {
      this.actionType = actionType;
      this.paramA = paramA;
      this.paramB = paramB;
   }
   
   public BlockActionPacket(final FriendlyByteBuf buf) {
      // Read unsigned, so actionType comes back in 0..255; the two parameters come back as signed
      // 16-bit values, so only -32768..32767 survive a round trip.
      this.actionType = buf.readUnsignedByte();
      this.paramA = buf.readShort();
      this.paramB = buf.readShort();
   }
   
   @Override
   public void write(final FriendlyByteBuf buf) {
      buf.writeByte(this.actionType);
      buf.writeShort(this.paramA);
      buf.writeShort(this.paramB);
   }
   
   @Override
   public void handle(final PacketHandler2 handler) {
      handler.handleBlockAction(this);
   }
   
   public int getActionType() {
      return this.actionType;
   }
   
   public int getParamA() {
      return this.paramA;
   }
   
   public int getParamB() {
      return this.paramB;
   }
}
