// Stand-in for the base game's table of item property functions by item and property name (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemProperty>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    /** The item's property function of that name, or null where the item has none. */
    @Nullable
    public static ItemProperty get(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemProperty> byName = PROPERTIES.get(item);
        return byName == null ? null : byName.get(name);
    }
}
