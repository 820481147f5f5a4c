/*
 * Rate-limits named actions through one shared map, locked for each call, that stores when each
 * name was last granted or first seen.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CooldownTracker3 {
    private static final Map<String, Long> cooldowns = new HashMap<>();

    public static boolean tryAcquire(String name, long holdTimeMs) {
        synchronized (cooldowns) {
            long time = System.currentTimeMillis();

            Long expires = cooldowns.get(name);

            // A new name is stamped with the current time, so with a positive hold time its first
            // call returns false.
            if (expires == null) {
                expires = new Long(time);
                cooldowns.put(name, expires);
            }

            if (time < expires + holdTimeMs) {
                return false;
            }

            cooldowns.put(name, new Long(time));
            return true;
        }
    }
}
