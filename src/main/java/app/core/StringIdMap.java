/*
 * Holds strings under long ids in one static map shared by every caller. put replaces any earlier
 * string for the same id, and get returns null when the id is absent.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class StringIdMap
{
    private static final Long2ObjectMap<String> STRINGS = new Long2ObjectOpenHashMap<>();

    public static String get(long id)
    {
        return STRINGS.get(id);
    }

    public static void remove(long id)
    {
        STRINGS.remove(id);
    }

    public static void put(long id, String string)
    {
        STRINGS.put(id, string);
    }
}
