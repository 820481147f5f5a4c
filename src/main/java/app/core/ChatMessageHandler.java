/*
 * Sends every incoming message to the client's chat display. Both branches of the type check do
 * the same thing, and the sender is not used.
 */
package app.core;

import java.util.UUID;

public class ChatMessageHandler implements UuidHandler {
   private final Minecraft player;

   public ChatMessageHandler(Minecraft minecraft) {
      this.player = minecraft;
   }

   @Override
   public void handle(MessageType type, Component message, UUID sender) {
      if (type != MessageType.CHAT) {
         this.player.gui.getChat().addMessage(message);
      } else {
         this.player.gui.getChat().addMessage(message);
      }

   }
}
