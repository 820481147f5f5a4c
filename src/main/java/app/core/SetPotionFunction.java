/*
 * Loot function that writes one fixed potion onto the item stack it receives, when
 * ConditionalFunction's conditions allow it. forPotion supplies a builder that pairs the collected
 * conditions with that potion. The nested Serializer stores the potion as its registry key under
 * "id". When reading, it resolves that key back through the same registry and fails on unknown
 * ids.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;

public class SetPotionFunction extends ConditionalFunction {
    public final Potion potion;

    public SetPotionFunction(LootCondition2[] conditions, Potion potion) {
        super(conditions);
        this.potion = potion;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.SET_POTION;
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        // Mutates the given stack and returns that same instance.
        PotionUtils.setPotion(stack, this.potion);
        return stack;
    }

    public static ConditionalFunction.ConditionalBuilder<?> forPotion(Potion potion) {
        // The builder supplies the conditions; the potion is captured from forPotion's argument.
        return builderFor((conditions) -> {
            return new SetPotionFunction(conditions, potion);
        });
    }

    public static class Serializer extends ConditionalFunction.ConditionalSerializer<SetPotionFunction> {
        @Override
        public void write(JsonObject json, SetPotionFunction function, JsonSerializationContext context) {
            super.write(json, function, context);
            // Writes the potion's registry key as its string form, the same form read back below.
            json.addProperty("id", Registries.POTION.getKey(function.potion).toString());
        }

        @Override
        public SetPotionFunction deserializeConditions(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions) {
            String s = GsonHelper.getAsString(json, "id");
            // An id missing from the registry throws JsonSyntaxException naming the id.
            Potion potion = Registries.POTION.getOptional(ResourceLocation.parse(s)).orElseThrow(() -> new JsonSyntaxException("Unknown potion '" + s + "'"));
            return new SetPotionFunction(conditions, potion);
        }
    }
}
