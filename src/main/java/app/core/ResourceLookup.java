/*
 * Looks up enchantments by name through a static cache, or by location directly from the registry.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ResourceLookup {
    private static final Map<String, Enchantment> CACHE = new HashMap<>();

    public static Enchantment getByName(String name) {
        Enchantment value = CACHE.get(name);
        if (value == null) {
            ResourceLocation key = new ResourceLocation(name);
            if (Registries.ENCHANTMENT.containsKey(key))
                value = Registries.ENCHANTMENT.get(key);

            // An unknown name stores null, which reads back as a miss, so later calls check the
            // registry again.
            CACHE.put(name, value);
        }
        return value;
    }

    public static Enchantment getByLocation(ResourceLocation key) {
        if (!Registries.ENCHANTMENT.containsKey(key))
            return null;

        return Registries.ENCHANTMENT.get(key);
    }
}
