// Stand-in for the base game's use-item-on-block packet (host class, not rebuilt).
package app.core;

/**
 * Unlike the game's packet, this stub has no buffer-reading constructor.
 */
public class ServerboundUseItemOnPacket implements Packet<ObjectVisitor> {
   private final Hand hand;
   private final BlockClipContext hitResult;

   public ServerboundUseItemOnPacket(Hand hand, BlockClipContext hitResult) {
      this.hand = hand;
      this.hitResult = hitResult;
   }

   public Hand getHand() { return hand; }
   public BlockClipContext getHitResult() { return hitResult; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeEnum(hand); buffer.writeClipContext(hitResult); }

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
