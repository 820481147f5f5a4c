// Stand-in for the base game's table of loot function types, their composition and their JSON adapter (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.function.BiFunction;

public class LootItemFunctions {
    public static final Command EXPLORATION_MAP = register("exploration_map");
    public static final Command FILL_PLAYER_HEAD = register("fill_player_head");
    public static final Command LIMIT = register("limit");
    public static final Command LIMIT_COUNT = register("limit_count");
    public static final Command SET_DAMAGE = register("set_damage");
    public static final Command SET_LORE = register("set_lore");
    public static final Command SET_NAME = register("set_name");
    public static final Command SET_NBT = register("set_nbt");
    public static final Command SET_POTION = register("set_potion");
    public static final Command SMELT = register("smelt");
    public static final Command ENCHANT_RANDOMLY = register("enchant_randomly");
    public static final Command s = register("s");

    /** The host registers each type with its serializer; the stand-in keeps the name only. */
    private static Command register(String name) {
        return new Command(null);
    }

    /** Applies the functions in order, each to the result of the one before. */
    public static BiFunction<ItemStack, LootContext, ItemStack> compose(ChainedFunction[] functions) {
        return (stack, context) -> {
            ItemStack result = stack;
            for (ChainedFunction function : functions) {
                result = function.apply(result, context);
            }
            return result;
        };
    }

    public static Object createAdapter() {
        return new Adapter();
    }

    /** Stand-in adapter: functions are written as empty objects and read back as leaving the stack as it is. */
    static final class Adapter implements JsonSerializer<ChainedFunction>, JsonDeserializer<ChainedFunction> {
        @Override
        public JsonElement serialize(ChainedFunction function, Type type, JsonSerializationContext context) {
            return new JsonObject();
        }

        @Override
        public ChainedFunction deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new ChainedFunction() {
                @Override
                public Command getTransform() {
                    return null;
                }

                @Override
                public ItemStack apply(ItemStack stack, LootContext lootContext) {
                    return stack;
                }
            };
        }
    }
}
