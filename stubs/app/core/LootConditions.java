// Stand-in for the base game's table of loot condition types, their combination and their JSON adapter (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.function.Predicate;

/**
 * Gives each condition type a holder with no serializer, combines conditions into one predicate
 * that stops at the first one that fails and passes when the array is empty, and supplies a JSON
 * adapter.
 */
public class LootConditions {
    public static final EntityHolder ALWAYS_TRUE = register("always_true");
    public static final EntityHolder DAMAGE_SOURCE_CONDITION = register("damage_source_condition");
    public static final EntityHolder ENCHANTMENT_CHANCE = register("enchantment_chance");
    public static final EntityHolder INVERTED = register("inverted");
    public static final EntityHolder LOCATION_CHECK = register("location_check");
    public static final EntityHolder LOOTING_CHANCE = register("looting_chance");
    public static final EntityHolder MATCH_TOOL = register("match_tool");
    public static final EntityHolder PERIODIC = register("periodic");
    public static final EntityHolder SURVIVES_EXPLOSION = register("survives_explosion");
    public static final EntityHolder WEATHER_CHECK = register("weather_check");
    public static final EntityHolder randomChance = register("random_chance");
    public static final EntityHolder COMPOUND = register("compound");
    public static final EntityHolder ENTITY_SCORES = register("entity_scores");
    public static final EntityHolder VALUE_CHECK = register("value_check");

    /** The host registers each type with its serializer; the stand-in keeps the name only. */
    private static EntityHolder register(String name) {
        return new EntityHolder(null);
    }

    public static Predicate<LootContext> all(LootCondition2[] conditions) {
        return context -> {
            for (LootCondition2 condition : conditions) {
                if (!condition.test(context)) {
                    return false;
                }
            }
            return true;
        };
    }


    public static Object createAdapter() {
        return new Adapter();
    }

    /** Stand-in adapter: conditions are written as empty objects and read back as always true. */
    static final class Adapter implements JsonSerializer<LootCondition2>, JsonDeserializer<LootCondition2> {
        @Override
        public JsonElement serialize(LootCondition2 condition, Type type, JsonSerializationContext context) {
            return new JsonObject();
        }

        @Override
        public LootCondition2 deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return lootContext -> true;
        }
    }
}
