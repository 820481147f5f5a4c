/*
 * A global switch, on by default, that controls whether flushProfiler clears both caches of the
 * client's resource cache. setEnabled returns the previous state, so a caller can put it back
 * afterwards.
 */
package app.core;

public class ProfilerHooks {

    private static boolean enabled = true;

    private static final Minecraft profiler = Minecraft.getInstance();

    public static boolean setEnabled(boolean enabled) {
        boolean previous = ProfilerHooks.enabled;
        ProfilerHooks.enabled = enabled;
        return previous;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void flushProfiler() {
        if (enabled) {
            ResourceCache resourceCache = profiler.getResourceCache();
            resourceCache.getPrimaryCache().clear();
            resourceCache.getSecondaryCache().clear();
        }
    }
}
