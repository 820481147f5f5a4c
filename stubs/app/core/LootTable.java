// Stand-in for the base game's loot table, its builder and its JSON form (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of pools that yields no items, read from and written to JSON as its pools only.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new ArrayList<>(), null);
    public final List<LootPool> pools;
    public final Object paramSet;

    public LootTable(List<LootPool> pools, Object paramSet) {
        this.pools = pools;
        this.paramSet = paramSet;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The host rolls the pools; the stand-in yields no items. */
    public List<ItemStack> getRandomItems(LootContext context) {
        return new ArrayList<>();
    }

    public void generateItems(LootContext context, java.util.function.Consumer<ItemStack> output) {
        this.getRandomItems(context).forEach(output);
    }

    /** Checks the table's pools against a validation context; the stand-in's pools report nothing. */
    public void validate(ModifierChain context) {
    }

    /**
     * Leaves the container untouched, unlike the base game, which rolls the table and spreads the
     * items over the container's slots.
     */
    public void fill(Object container, LootContext context) {
    }

    public static class Builder {
        public final List<LootPool> pools = new ArrayList<>();
        public Object paramSet;

        public Builder a(LootPool.Builder pool) {
            return this.withPool(pool);
        }

        public Builder withPool(LootPool.Builder pool) {
            this.pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(Object paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public LootTable build() {
            return new LootTable(this.pools, this.paramSet);
        }
    }

    public static class Serializer implements JsonSerializer<LootTable>, JsonDeserializer<LootTable> {
        @Override
        public LootTable deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = GsonHelper.convertToJsonObject(json, "loot table");
            LootPool[] pools = object.has("pools") ? context.deserialize(object.get("pools"), LootPool[].class) : new LootPool[0];
            return new LootTable(new ArrayList<>(Arrays.asList(pools)), null);
        }

        @Override
        public JsonElement serialize(LootTable table, Type type, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            object.add("pools", context.serialize(table.pools));
            return object;
        }
    }
}
