/*
 * Packet carrying two components, a start and an end. The buffer constructor reads start and then
 * end, in the same order write sends them, and handle passes the packet to the visitor's
 * handlePositionPair.
 */
package app.core;

public class PositionPairPacket implements Packet<ElementVisitor> {
   private final Component start;
   private final Component end;

   public PositionPairPacket(Component start,Component end) {
      this.start = start;
      this.end=end;
   }

   public PositionPairPacket(FriendlyByteBuf buf) {
      this.start=buf.readComponent();
      this.end=buf.readComponent();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeComponent(start);
      buf.writeComponent(end);
   }

   @Override
   public void handle(ElementVisitor handler) {
      handler.handlePositionPair(this);
   }

   public Component getStart() {
      return this.start;
   }
   public Component getEnd() {
	      return this.end;
	   }
}
