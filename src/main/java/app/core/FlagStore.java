/*
 * Keeps one boolean flag per ServerPlayer in a single fastutil hash map. The long key arguments of
 * getKeys, put and remove are ignored and touch does nothing, so every caller shares the same map
 * whatever key it passes.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.Set;

public final class FlagStore {
    private final Object2BooleanMap<ServerPlayer> flags;

    public FlagStore() {

        this.flags = new Object2BooleanOpenHashMap();
    }
    
    public Set<ServerPlayer> getKeys(final long keyA) {
        
        return flags.keySet();
    }
    
    public void put(final long keyA, final ServerPlayer player, final boolean add) {
        
        flags.put(player, add);
    }
    
    public void remove(final long keyA, final ServerPlayer player) {
        
        flags.removeBoolean(player);
    }

    public void touch(final long result1, final long scaleX, final ServerPlayer player) {
    }
    
    /**
     * Map.replace changes only an existing mapping, so setFlag and clearFlag have no effect until
     * put has added that player.
     */
    public void setFlag(final ServerPlayer player) {

        flags.replace(player, true);
    }

    public void clearFlag(final ServerPlayer player) {

        flags.replace(player, false);
    }

    /**
     * An unknown player reads as true here, while isFlagged falls back to the map's default return
     * value, which is false unless changed.
     */
    public boolean getFlag(final ServerPlayer player) {

        return flags.getOrDefault(player, true);
    }

    public boolean isFlagged(final ServerPlayer player) {

        return flags.getBoolean(player);
    }
}
