/*
 * A packet that carries at most 256 chars of text. The string constructor cuts longer input, the
 * buffer constructor reads with a 256 limit, and handle passes the packet to the visitor.
 */
package app.core;

public class TruncatedString implements Packet<ObjectVisitor> {
   private static final int MAX_LENGTH = 256;
   private final String text;

   public TruncatedString(String text) {
      if (text.length() > 256) {
         text = text.substring(0, 256);
      }

      this.text = text;
   }

   public TruncatedString(FriendlyByteBuf buf) {
      this.text = buf.readUtf(256);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeUtf(this.text);
   }

   @Override
   public void handle(ObjectVisitor handler) {
      handler.visit(this);
   }

   public String getText() {
      return this.text;
   }
}
