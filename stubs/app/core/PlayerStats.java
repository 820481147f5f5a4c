// Stand-in for the base game's server-side player statistics counter (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;

public class PlayerStats {
    private final Map<Object, Integer> values = new HashMap<>();

    public void increment(PlayerEntity player, Object stat, int amount) {
        this.values.merge(stat, amount, Integer::sum);
    }

    public void setValue(PlayerEntity player, Object stat, int value) {
        this.values.put(stat, value);
    }

    public int getValue(Object stat) {
        return this.values.getOrDefault(stat, 0);
    }

    public void save() {
    }

    public void markAllDirty() {
    }
}
