// Stand-in for the launcher bridge's GameVersion (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.game;

/** Marks the game's version; no file calls its members through this type. */
public interface GameVersion {
}
