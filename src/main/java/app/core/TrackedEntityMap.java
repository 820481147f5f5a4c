/*
 * Holds entities by id in insertion order and lets one iteration run while entities are added or
 * removed. A write during iteration copies the map into the spare one and swaps them, so the loop
 * keeps walking the unchanged old map while later writes go to the copy.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class TrackedEntityMap {

    private Int2ObjectMap<Entity2> entries = new Int2ObjectLinkedOpenHashMap<>();
    private Int2ObjectMap<Entity2> spare = new Int2ObjectLinkedOpenHashMap<>();
    @Nullable private Int2ObjectMap<Entity2> iterating;

    /**
     * Copies at most once per iteration: after the swap entries no longer equals iterating, so
     * later writes in the same loop go straight to the new map; outside iteration iterating is
     * null and writes change entries in place.
     */
    private void copyOnWrite() {
        if (iterating == entries) {
            spare.clear();
            for (Int2ObjectMap.Entry<Entity2> entry : Int2ObjectMaps.fastIterable(entries)) {
                spare.put(entry.getIntKey(), entry.getValue());
            }
            Int2ObjectMap<Entity2> oldEntries = entries;
            this.entries = spare;
            spare = oldEntries;
        }
    }

    public void add(Entity2 entity) {
        copyOnWrite();
        entries.put(entity.getId(), entity);
    }

    public void remove(Entity2 entity) {
        copyOnWrite();
        entries.remove(entity.getId());
    }

    /**
     * Reads the current map, so during iteration it already sees writes made by the consumer.
     */
    public boolean contains(Entity2 entity) {
        return entries.containsKey(entity.getId());
    }

    public void iterate(Consumer<Entity2> consumer) {
        // A nested call, such as one from the consumer, throws instead of sharing the guard.
        if (iterating != null) {
            throw new UnsupportedOperationException("Only one concurrent iteration supported");
        }

        iterating = entries;
        try {
            for (Entity2 entry : entries.values()) {
                consumer.accept(entry);
            }
        } finally {
            // Cleared in finally so an exception from the consumer does not block later
            // iterations.
            iterating = null;
        }
    }
}
