// Stand-in for the launcher bridge's Language (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.game;

/** Marks a language of the game; no file calls its members through this type. */
public interface Language {
}
