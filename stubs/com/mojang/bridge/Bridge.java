// Stand-in for the launcher bridge (com.mojang.bridge; not served by Maven Central), written from its callers.
package com.mojang.bridge;

import com.mojang.bridge.launcher.Launcher;

/** Connects the game to the launcher that started it; no launcher is present here. */
public class Bridge {
    public static Launcher getLauncher() {
        return null;
    }
}
