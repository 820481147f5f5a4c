/*
 * Network packet that carries a Hand and a BlockClipContext. The buffer constructor reads the hand
 * enum and then the clip context, matching the order in write, so the two must change together.
 * handle passes the packet to the visitor.
 */
package app.core;

public class ResourceSyncMessage implements Packet<ObjectVisitor> {
   private final BlockClipContext primaryValue;
   private final Hand secondaryKey;

   public ResourceSyncMessage(Hand hand, BlockClipContext clipContext) {
      this.secondaryKey = hand;
      this.primaryValue = clipContext;
   }

   public ResourceSyncMessage(FriendlyByteBuf buffer) {
      this.secondaryKey = buffer.readEnum(Hand.class);
      this.primaryValue = buffer.readClipContext();
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeEnum(this.secondaryKey);
      buffer.writeClipContext(this.primaryValue);
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      visitor.visit(this);
   }

   public Hand getKey() {
      return this.secondaryKey;
   }

   public BlockClipContext getValue() {
      return this.primaryValue;
   }
}
