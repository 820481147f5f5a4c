/*
 * A network packet holding one long. It writes and reads the value with writeLong and readLong and
 * hands itself to an EventListener3 handler.
 */
package app.core;

public class LongPacket2 implements Packet<EventListener3> {

   private final long value;

   public LongPacket2(long value) {
      this.value = value;
   }

   public LongPacket2(FriendlyByteBuf buff) {
      this.value = buff.readLong();
   }

   @Override
   public void write(FriendlyByteBuf buff) {
      buff.writeLong(this.value);
   }

   @Override
   public void handle(EventListener3 handler) {
      handler.handle(this);
   }

   public long getValue() {
      return this.value;
   }
}
