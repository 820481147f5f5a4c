/*
 * Carries one response status; the buffer constructor reads exactly the single enum value that
 * write emits, and visit passes the packet to the visitor.
 */
package app.core;

public class ResourcePackResponsePacket implements Packet<ObjectVisitor> {
   private final ResponseStatus status;

   public ResourcePackResponsePacket(ResponseStatus status) {
      this.status = status;
   }

   public ResourcePackResponsePacket(FriendlyByteBuf buf) {
      this.status = buf.readEnum(ResponseStatus.class);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeEnum(this.status);
   }

   @Override
   public void visit(ObjectVisitor visitor) {
      visitor.visit(this);
   }

   public ResponseStatus getStatus() {
      return this.status;
   }

   /**
    * The status crosses the buffer as an enum, so the reading and writing sides must share this
    * constant list.
    */
   public enum ResponseStatus {
      SUCCESSFULLY_LOADED,
      DECLINED,
      FAILED_DOWNLOAD,
      ACCEPTED;
   }
}
