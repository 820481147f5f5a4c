// Stand-in for the base game's advancement list: advancements by id, their roots, and a listener told of changes (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds advancements by id in insertion order, with parentless ones as roots, and tells the
 * listener of each add and clear.
 */
public class AdvancementSet {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    private final Set<Advancement> roots = new LinkedHashSet<>();
    private Listener listener;

    /** Adds advancements given as built advancements or as builders (built under their ids). */
    public void add(Map<ResourceLocation, ?> entries) {
        for (Map.Entry<ResourceLocation, ?> entry : entries.entrySet()) {
            Object value = entry.getValue();
            Advancement advancement = value instanceof Advancement.AdvancementBuilder
                    ? ((Advancement.AdvancementBuilder) value).build(entry.getKey()) : (Advancement) value;
            this.advancements.put(entry.getKey(), advancement);
            if (advancement.getParent() == null) {
                this.roots.add(advancement);
                if (this.listener != null) {
                    this.listener.onAddAdvancementRoot(advancement);
                }
            } else if (this.listener != null) {
                this.listener.onAddAdvancementTask(advancement);
            }
        }
    }

    /**
     * Removes only the given ids and tells the listener nothing, unlike the game's list, which
     * also removes each child of a removed advancement and reports every removal to the listener.
     */
    public void remove(Set<ResourceLocation> ids) {
        for (ResourceLocation id : ids) {
            Advancement advancement = this.advancements.remove(id);
            if (advancement != null) {
                this.roots.remove(advancement);
            }
        }
    }

    public void clear() {
        this.advancements.clear();
        this.roots.clear();
        if (this.listener != null) {
            this.listener.onAdvancementsCleared();
        }
    }

    public Advancement get(ResourceLocation id) {
        return this.advancements.get(id);
    }

    public Collection<Advancement> getAll() {
        return this.advancements.values();
    }

    public Iterable<Advancement> getRoots() {
        return new ArrayList<>(this.roots);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            for (Advancement advancement : this.advancements.values()) {
                if (advancement.getParent() == null) {
                    listener.onAddAdvancementRoot(advancement);
                } else {
                    listener.onAddAdvancementTask(advancement);
                }
            }
        }
    }

    public interface Listener {
        default void onAddAdvancementRoot(Advancement advancement) {
        }

        default void onRemoveAdvancementRoot(Advancement advancement) {
        }

        default void onAddAdvancementTask(Advancement advancement) {
        }

        default void onRemoveAdvancementTask(Advancement advancement) {
        }

        default void onAdvancementsCleared() {
        }
    }
}
