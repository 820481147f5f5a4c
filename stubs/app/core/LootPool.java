// Stand-in for the base game's loot pool, its builder and its JSON form (host class, not rebuilt).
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
 * A pool that keeps rolls, entries and conditions as plain objects, filled by its Builder and
 * written and read as JSON by its Serializer.
 */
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

    public static class Serializer implements JsonSerializer<LootPool>, JsonDeserializer<LootPool> {
        @Override
        public LootPool deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // Reads only rolls, entries and conditions, unlike the base game, whose pool also
            // reads its functions and bonus rolls.
            JsonObject object = GsonHelper.convertToJsonObject(json, "loot pool");
            Object rolls = context.deserialize(object.get("rolls"), FloatSampler.class);
            LootCondition3[] entries = context.deserialize(object.get("entries"), LootCondition3[].class);
            LootCondition2[] conditions = object.has("conditions") ? context.deserialize(object.get("conditions"), LootCondition2[].class) : new LootCondition2[0];
            return new LootPool(rolls, new ArrayList<>(Arrays.asList(entries)), new ArrayList<>(Arrays.asList(conditions)));
        }

        @Override
        public JsonElement serialize(LootPool pool, Type type, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            object.add("rolls", context.serialize(pool.rolls));
            object.add("entries", context.serialize(pool.entries));
            if (!pool.conditions.isEmpty()) {
                object.add("conditions", context.serialize(pool.conditions));
            }
            return object;
        }
    }
}
