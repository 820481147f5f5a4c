// Stand-in for the launcher bridge's game session (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.game;

import java.util.UUID;

/** The world the player is in, as reported to the launcher. */
public interface GameSession {
    int getPlayerCount();

    boolean isRemoteServer();

    String getDifficulty();

    String getGameMode();

    UUID getSessionId();
}
