// Stand-in for the launcher bridge's PerformanceMetrics (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge.game;

/** Marks frame-time figures; no file calls its members through this type. */
public interface PerformanceMetrics {
}
