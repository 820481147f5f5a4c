/*
 * Callback that receives a message type, a component and a UUID together.
 */
package app.core;

import java.util.UUID;

public interface UuidHandler {
    void handle(MessageType type, Component component, UUID uuid);
}
