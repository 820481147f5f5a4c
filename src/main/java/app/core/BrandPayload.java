/*
 * Carries a custom-channel payload made of a resource-location channel and a raw byte buffer. The
 * buffer constructor reads the channel, then takes every remaining readable byte as the data, and
 * rejects more than 32767 bytes. write emits the two parts in the same order. handle passes the
 * payload to the visitor and then releases the buffer, so the data must not be touched after
 * handling returns.
 */
package app.core;

public class BrandPayload implements Packet<ObjectVisitor> {
   private static final int MAX_PAYLOAD_SIZE = 32767;
   public static final ResourceLocation BRAND_CHANNEL = new ResourceLocation("brand");
   private final ResourceLocation channel;
   private final FriendlyByteBuf data;

   public BrandPayload(ResourceLocation channel, FriendlyByteBuf data) {
      this.channel = channel;
      this.data = data;
   }

   public BrandPayload(FriendlyByteBuf buf) {
      this.channel = buf.readResourceLocation();
      int i = buf.readableBytes();
      // Example: 40 readable bytes after the channel are copied into a new buffer, while 40000
      // bytes throw.
      if (i >= 0 && i <= 32767) {
         this.data = new FriendlyByteBuf(buf.readBytes(i));
      } else {
         throw new IllegalArgumentException("Payload may not be larger than 32767 bytes");
      }
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeResourceLocation(this.channel);
      buf.writeBytes(this.data);
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      visitor.visit(this);
      this.data.release();
   }

   public ResourceLocation getChannel() {
      return this.channel;
   }

   public FriendlyByteBuf getData() {
      return this.data;
   }
}
