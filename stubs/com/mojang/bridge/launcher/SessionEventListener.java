// Stand-in for the launcher bridge's session listener (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.launcher;

import com.mojang.bridge.game.GameSession;

/** Told when the player enters and leaves a game session. */
public interface SessionEventListener {
    SessionEventListener NONE = new SessionEventListener() {
    };

    default void onStartGameSession(GameSession session) {
    }

    default void onLeaveGameSession(GameSession session) {
    }
}
