/*
 * Applies enchantments to an item stack as a conditional loot function, with the level count drawn
 * from a FloatSampler and a treasure flag passed straight to EnchantmentHelper. The levels sampler
 * also decides which context parameters the function declares. Serializer writes and reads these
 * two fields alongside the inherited conditions, and Builder gathers conditions through its base
 * class before create assembles an instance.
 */
package app.core;

import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class EnchantWithLevels extends ConditionalFunction {
    public final FloatSampler levels;
    public final boolean treasure;

    public EnchantWithLevels(LootCondition2[] conditions, FloatSampler levels, boolean treasure) {
        super(conditions);
        this.levels = levels;
        this.treasure = treasure;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.s;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // The function needs nothing from the context beyond what the levels sampler reads.
        return this.levels.getReferencedContextParams();
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        Random randomSource = context.getRandom();
        // The sampler is consulted on every transform call and its result is rounded to a whole
        // level count, so each application can use a different level.
        return EnchantmentHelper.enchantItem(randomSource, stack, this.levels.sampleRounded(context), this.treasure);
    }

    public static Builder withLevels(FloatSampler levels) {
        return new Builder(levels);
    }

    public static class Serializer
            extends ConditionalFunction.ConditionalSerializer<EnchantWithLevels> {
        @Override
        public void write(JsonObject jsonObject, EnchantWithLevels enchantWithLevels,
                              JsonSerializationContext jsonSerializationContext) {
            // The base serializer writes the conditions before this class adds its own two fields.
            super.write(jsonObject, enchantWithLevels, jsonSerializationContext);
            jsonObject.add("levels", jsonSerializationContext.serialize(enchantWithLevels.levels));
            jsonObject.addProperty("treasure", Boolean.valueOf(enchantWithLevels.treasure));
        }

        @Override
        public EnchantWithLevels deserializeConditions(JsonObject jsonObject,
                                                       JsonDeserializationContext jsonDeserializationContext,
                                                       LootCondition2[] conditions) {
            FloatSampler levels = GsonHelper.getAsObject(jsonObject,
                    "levels", jsonDeserializationContext,
                    FloatSampler.class);
            // A missing treasure key reads as false, and write always emits the key, so a round
            // trip keeps the value.
            boolean treasure = GsonHelper.getAsBoolean(jsonObject, "treasure", false);
            return new EnchantWithLevels(conditions, levels, treasure);
        }
    }

    public static class Builder
            extends ConditionalFunction.ConditionalBuilder<Builder> {
        private final FloatSampler levels;
        private boolean treasure;

        public Builder(FloatSampler levels) {
            this.levels = levels;
        }

        @Override
        protected Builder self() {
            return this;
        }

        /**
         * This only ever sets the flag, so a builder cannot turn it back off.
         */
        public Builder b() {
            this.treasure = true;
            return this;
        }

        @Override
        public ChainedFunction create() {
            return new EnchantWithLevels(this.getConditions(), this.levels,
                    this.treasure);
        }
    }
}
