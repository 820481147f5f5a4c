/*
 * Rate-limits actions per string key using the local player's tick count, keeping the last
 * accepted tick for each key in one static map guarded by synchronizing on that map.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CooldownTracker {
    private static final Map<String, Integer> COOLDOWNS = new HashMap<>();

    public static boolean tryAcquire(final String key, final int ticks) {
        synchronized (COOLDOWNS) {
            final int playTicks = Entity2.getTickCount(Minecraft.getInstance().player);
            // With no positive tick count every request is refused and nothing is recorded.
            if (playTicks <= 0) {
                return false;
            }

            Integer last = COOLDOWNS.get(key);
            // A key's first call records the current tick and then passes, because the window
            // check below needs playTicks to be greater than last.
            if (last == null) {
                last = new Integer(playTicks);
                COOLDOWNS.put(key, last);
            }

            // With ticks = 20 and last = 100, calls at ticks 101 to 119 are refused; 120 passes
            // and restarts the window, and so does any tick at or below last.
            if (playTicks > last && playTicks < last + ticks) {
                return false;
            }

            COOLDOWNS.put(key, new Integer(playTicks));
            return true;
        }
    }
}
