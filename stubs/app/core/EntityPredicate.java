// Stand-in for the base game's entity predicate, its context-aware wrapper (Composite) and builder (host class, not rebuilt).
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EntityPredicate {
    public static final EntityPredicate ANY = new EntityPredicate(JsonNull.INSTANCE);
    private final JsonElement json;

    public EntityPredicate(JsonElement json) {
        this.json = json;
    }

    public static EntityPredicate fromJson(JsonElement json) {
        return json == null || json.isJsonNull() ? ANY : new EntityPredicate(json);
    }

    public static Composite fromJson(JsonObject json, String key, AdvancementCriteria context) {
        return Composite.fromJson(json, key, context);
    }

    public static Composite wrap(EntityPredicate predicate) {
        return Composite.wrap(predicate);
    }

    /** The context a composite predicate is tested in: the player, at its position, with the entity. */
    public static LootContext createContext(ServerPlayer player, Entity2 entity) {
        return new LootContext.Builder(player.getLevel())
                .withParameter(LootContextParams.THIS_ENTITY, entity)
                .withParameter(LootContextParams.ORIGIN, player.position())
                .create(null);
    }

    /** The host tests the entity; the stand-in matches every entity. */
    public boolean matches(ServerPlayer player, Entity2 entity) {
        return true;
    }

    /**
     * This overload also ignores the level, the position and the entity and matches every entity;
     * the base game's predicate checks the entity's type, location and other parts against them.
     */
    public boolean matches(Object level, Object position, Entity2 entity) {
        return true;
    }

    public JsonElement serializeToJson() {
        return this.json;
    }

    public static class Builder {
        private final JsonObject json = new JsonObject();

        public static Builder create() {
            return new Builder();
        }

        public Builder of(Object entityType) {
            this.json.addProperty("type", String.valueOf(entityType));
            return this;
        }

        public Builder equipment(Object equipment) {
            this.json.addProperty("equipment", String.valueOf(equipment));
            return this;
        }

        public Builder location(Object location) {
            this.json.addProperty("location", String.valueOf(location));
            return this;
        }

        public Builder withSubPredicate(Object subPredicate) {
            this.json.addProperty("type_specific", String.valueOf(subPredicate));
            return this;
        }

        public EntityPredicate build() {
            return new EntityPredicate(this.json);
        }
    }

    /** A predicate over the loot context of a player and an entity, made of loot conditions. */
    public static class Composite {
        public static final Composite ANY = new Composite(new LootCondition2[0]);
        public static final Composite EMPTY = ANY;
        private final LootCondition2[] conditions;

        public Composite(LootCondition2[] conditions) {
            this.conditions = conditions;
        }

        public static Composite create(LootCondition2... conditions) {
            return new Composite(conditions);
        }

        public static Composite wrap(EntityPredicate predicate) {
            // Any predicate other than ANY becomes a composite with no conditions, which matches
            // every context; the base game wraps the predicate in an entity-properties condition
            // instead.
            return predicate == EntityPredicate.ANY ? ANY : new Composite(new LootCondition2[0]);
        }

        public static Composite of(EntityPredicate predicate) {
            return wrap(predicate);
        }

        public static Composite fromJson(JsonObject json, String key, AdvancementCriteria context) {
            // The value under the key is never read: a present key gives an empty composite that
            // matches everything, while the base game parses it into conditions.
            return json.has(key) ? new Composite(new LootCondition2[0]) : ANY;
        }

        public static Composite[] fromJsonArray(JsonObject json, String key, AdvancementCriteria context) {
            if (!json.has(key) || !json.get(key).isJsonArray()) {
                return new Composite[0];
            }
            List<Composite> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray(key)) {
                list.add(new Composite(new LootCondition2[0]));
            }
            return list.toArray(new Composite[0]);
        }

        public static JsonElement toJson(Composite[] predicates, GsonSerializer2 serializer) {
            JsonArray array = new JsonArray();
            for (Composite predicate : predicates) {
                array.add(predicate.toJson(serializer));
            }
            return array;
        }

        public boolean test(LootContext context) {
            return this.matches(context);
        }

        public boolean matches(LootContext context) {
            for (LootCondition2 condition : this.conditions) {
                if (!condition.test(context)) {
                    return false;
                }
            }
            return true;
        }

        public JsonElement toJson(GsonSerializer2 serializer) {
            return this.conditions.length == 0 ? JsonNull.INSTANCE : serializer.toJson(this.conditions);
        }
    }
}
