/*
 * Loot item function that merges a fixed compound tag into each item it transforms. Its Serializer
 * writes the inherited condition data plus the tag's string form under "tag", and reads it back by
 * parsing that string.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class SetNbtFunction extends ConditionalFunction {
    public final NbtCompound nbtTag;

    public SetNbtFunction(LootCondition2[] vol, NbtCompound nbt) {
        super(vol);
        this.nbtTag = nbt;
    }

    @Override
	public Command getTransform() {
        return LootItemFunctions.SET_NBT;
    }

    @Override
	public ItemStack transform(ItemStack stack, LootContext arg) {
        // The stored tag is merged into the stack's existing tag, or into a new one if the stack
        // has none. The same stack is changed and returned rather than a copy.
        stack.getOrCreateTag().merge(this.nbtTag);
        return stack;
    }

    @Deprecated
    public static ConditionalBuilder<?> ofTag(NbtCompound nbt) {
        // The builder supplies the condition array, and each built function shares the same tag
        // instance.
        return builderFor(vol -> new SetNbtFunction(vol, nbt));
    }

    public static class Serializer extends ConditionalSerializer<SetNbtFunction> {
        @Override
        public void write(JsonObject jsonObject, SetNbtFunction setNbtLootFunction, JsonSerializationContext jsonSerializationContext) {
            super.write(jsonObject, setNbtLootFunction, jsonSerializationContext);
            // The tag is written as its toString text so that TagParser.parseTag can rebuild it in
            // deserializeConditions.
            jsonObject.addProperty("tag", setNbtLootFunction.nbtTag.toString());
        }

        @Override
        public SetNbtFunction deserializeConditions(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext, LootCondition2[] args) {
            try {
                NbtCompound compoundTag = TagParser.parseTag(GsonHelper.getAsString(jsonObject, "tag"));
                return new SetNbtFunction(args, compoundTag);
            } catch (CommandSyntaxException e) {
                // A tag that fails to parse becomes a JsonSyntaxException that keeps only the
                // parser's message, not the original exception.
                throw new JsonSyntaxException(e.getMessage());
            }
        }
    }
}
