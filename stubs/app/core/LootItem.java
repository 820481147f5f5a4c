// Stand-in for the base game's loot-table item entry and its builder (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class LootItem {
    public final Object item;
    public final int weight;
    public final int quality;
    public final List<Object> functions;
    public final List<Object> conditions;

    public LootItem(Object item, int weight, int quality, List<Object> functions, List<Object> conditions) {
        this.item = item;
        this.weight = weight;
        this.quality = quality;
        this.functions = functions;
        this.conditions = conditions;
    }

    public static Builder a(Object item) {
        return new Builder(item);
    }

    public static Builder lootTableItem(Object item) {
        return new Builder(item);
    }

    public static Builder of(Object item) {
        return new Builder(item);
    }

    public static class Builder {
        public final Object item;
        public int weight = 1;
        public int quality;
        public final List<Object> functions = new ArrayList<>();
        public final List<Object> conditions = new ArrayList<>();

        public Builder(Object item) {
            this.item = item;
        }

        public Builder a(int weight) {
            return this.setWeight(weight);
        }

        public Builder a(Object function) {
            return this.apply(function);
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder apply(Object function) {
            this.functions.add(function);
            return this;
        }

        public Builder when(Object condition) {
            this.conditions.add(condition);
            return this;
        }

        public LootItem build() {
            return new LootItem(this.item, this.weight, this.quality, this.functions, this.conditions);
        }
    }
}
