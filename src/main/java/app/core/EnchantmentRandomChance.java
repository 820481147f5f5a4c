/*
 * Loot condition that passes with a probability chosen by the tool's level in one enchantment.
 * test reads the tool from the context, takes level 0 when there is no tool, picks the chance at
 * that level clamped to the last entry, and compares it with a random float. The nested Serializer
 * writes and reads the enchantment's registry id and the chance array.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class EnchantmentRandomChance implements LootCondition2 {
    public final Enchantment enchantment;
    public final float[] chances;

    public EnchantmentRandomChance(Enchantment enchantment, float[] chances) {
        this.enchantment = enchantment;
        this.chances = chances;
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.ENCHANTMENT_CHANCE;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declares the tool as its only context parameter.
        return ImmutableSet.of(LootContextParams.TOOL);
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack itemstack = context.getParamOrNull(LootContextParams.TOOL);
        // Level 0 without a tool, so the first chance applies.
        int i = itemstack != null ? EnchantmentHelper.getItemLevel(this.enchantment, itemstack) : 0;
        // Example: with chances {0.1, 0.2, 0.3}, a level of 5 gives min(5, 2) = 2 and a chance of
        // 0.3. The array needs at least one entry.
        float f = this.chances[Math.min(i, this.chances.length - 1)];
        // A random float below the chance passes, so a chance of 0 never passes and 1 always does.
        return context.getRandom().nextFloat() < f;
    }

    public static LootCondition2.Builder randomChance(Enchantment enchantment, float... chances) {
        return () -> {
            return new EnchantmentRandomChance(enchantment, chances);
        };
    }

    public static class Serializer implements JsonEntrySerializer<EnchantmentRandomChance> {
        @Override
        public void write(JsonObject jsonIn, EnchantmentRandomChance valueIn, JsonSerializationContext context) {
            jsonIn.addProperty("enchantment", Registries.ENCHANTMENT.getKey(valueIn.enchantment).toString());
            jsonIn.add("chances", context.serialize(valueIn.chances));
        }

        @Override
        public EnchantmentRandomChance read(JsonObject json, JsonDeserializationContext context) {
            ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(json, "enchantment"));
            // An id that is not in the registry throws a JsonParseException instead of producing a
            // condition.
            Enchantment enchantment = Registries.ENCHANTMENT.getOptional(resourcelocation).orElseThrow(() -> {
                return new JsonParseException("Invalid enchantment id: " + resourcelocation);
            });
            float[] afloat = GsonHelper.getAsObject(json, "chances", context, float[].class);
            return new EnchantmentRandomChance(enchantment, afloat);
        }
    }
}
