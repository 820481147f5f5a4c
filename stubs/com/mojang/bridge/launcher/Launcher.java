// Stand-in for the launcher bridge's launcher (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.launcher;

import com.mojang.bridge.game.RunningGame;

/** The launcher the running game reports itself to. */
public interface Launcher {
    void registerGame(RunningGame game);
}
