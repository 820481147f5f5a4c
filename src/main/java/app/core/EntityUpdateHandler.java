/*
 * Receives a chat message with its type and sender id, and appends only the message to the held
 * instance's gui chat.
 */
package app.core;

import java.util.UUID;

public class EntityUpdateHandler implements UuidHandler {

    private final Minecraft server;
    public EntityUpdateHandler(final Minecraft server) {
        this.server = server;
    }

    @Override
    public void handle(final MessageType messageType, final Component message, final UUID sender) {
        this.server.gui.getChat().addMessage(message);
    }

}
