// Stand-in for the base game's chat message packet (host class, not rebuilt).
package app.core;

import java.util.UUID;

public class ChatPacket implements Packet<ElementVisitor> {
   private final Component message;
   private final MessageType type;
   private final UUID sender;

   public ChatPacket(Component message, MessageType type, UUID sender) {
      this.message = message;
      this.type = type;
      this.sender = sender;
   }

   public Component getMessage() { return message; }
   public MessageType getType() { return type; }
   public UUID getSender() { return sender; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeComponent(message);
      buffer.writeEnum(type);
      buffer.writeUUID(sender);
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
