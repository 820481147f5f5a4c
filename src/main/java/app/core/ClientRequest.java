/*
 * A network packet that carries one RequestType, writes and reads it as an enum through the byte
 * buffer, and passes itself to an ObjectVisitor handler.
 */
package app.core;

public class ClientRequest implements Packet<ObjectVisitor> {

   private final RequestType type;

   public ClientRequest(RequestType type) {
      this.type = type;
   }

   /**
    * Reads the type with readEnum, mirroring the writeEnum call in write.
    */
   public ClientRequest(FriendlyByteBuf buf) {
      this.type = buf.readEnum(RequestType.class);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeEnum(this.type);
   }

   @Override
   public void handle(ObjectVisitor handler) {
      handler.handle(this);
   }

   public RequestType getType() {
      return this.type;
   }

   public static enum RequestType {

      PERFORM_RESPAWN, REQUEST_STATS;
   }
}
