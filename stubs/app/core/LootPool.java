// Stand-in for the base game's loot pool and its builder (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class LootPool {
    public final Object rolls;
    public final List<Object> entries;
    public final List<Object> conditions;

    public LootPool(Object rolls, List<Object> entries, List<Object> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    public static Builder a() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public static class Builder {
        public Object rolls;
        public final List<Object> entries = new ArrayList<>();
        public final List<Object> conditions = new ArrayList<>();

        /** Rolls (a number provider) or an entry: both are kept, in the order given. */
        public Builder a(Object part) {
            if (this.rolls == null && !(part instanceof LootItem.Builder)) {
                this.rolls = part;
            } else {
                this.entries.add(part);
            }
            return this;
        }

        public Builder setRolls(Object rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(Object entry) {
            this.entries.add(entry);
            return this;
        }

        public Builder when(Object condition) {
            this.conditions.add(condition);
            return this;
        }

        public LootPool build() {
            return new LootPool(this.rolls, this.entries, this.conditions);
        }
    }
}
