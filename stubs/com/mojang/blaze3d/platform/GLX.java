// Stand-in for the base game's platform helper (com.mojang.blaze3d, not rebuilt): makes no OpenGL call.
package com.mojang.blaze3d.platform;

import java.util.function.Supplier;

/** Small platform helpers. */
public class GLX {
    /** The processor as shown in the debug screen: core count and architecture. */
    public static String _getCpuInfo() {
        return Runtime.getRuntime().availableProcessors() + "x " + System.getProperty("os.arch");
    }

    public static <T> T make(Supplier<T> factory) {
        return factory.get();
    }
}
