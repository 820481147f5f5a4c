// Stand-in for the launcher bridge's RunningGame (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.game;

/** Marks the running game as the launcher sees it; no file calls its members through this type. */
public interface RunningGame {
}
