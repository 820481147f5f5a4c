/*
 * Maps items, keyed by their integer item id, to positions and turns them into block drop sources.
 * Positions are registered into entries, and rebuild resolves each one through the fallback cache
 * into the providers map. Lookups read only providers, so a registration takes effect after the
 * next rebuild. Items with no provider get the fallback's default section.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;

import javax.annotation.Nullable;

public class ProviderRegistry {
    /**
     * Public and mutable, so outside code can also change the registered positions; those changes
     * likewise show only after rebuild.
     */
    public final Int2ObjectMap<Position> entries = new Int2ObjectOpenHashMap<>(256);
    private final Int2ObjectMap<BlockDropSource> providers = new Int2ObjectOpenHashMap<>(256);
    private final RenderDataCache fallback;

    public ProviderRegistry(RenderDataCache fallback) {
        this.fallback = fallback;
    }

    public BlockDropSource getProviderFor(ItemStack stack) {
        BlockDropSource provider = getProvider(stack.getItem());
        // Returns the fallback's default section when the item has no built provider, for example
        // when it was registered after the last rebuild.
        return provider == null ? fallback.getDefaultSection() : provider;
    }

    @Nullable
    public BlockDropSource getProvider(Item item) {
        return providers.get(keyOf(item));
    }

    private static int keyOf(Item item) {
        return Item.getId(item);
    }

    /**
     * Updates only entries; registering the same item again replaces its position.
     */
    public void register(Item item, Position position) {
        entries.put(keyOf(item), position);
    }

    public RenderDataCache getFallback() {
        return fallback;
    }

    public void rebuild() {
        // Clearing first drops providers for items no longer in entries, so providers matches
        // entries after each rebuild.
        providers.clear();
        for (Map.Entry<Integer, Position> entry : entries.entrySet()) {
            providers.put(entry.getKey().intValue(), fallback.getSection(entry.getValue()));
        }
    }
}
