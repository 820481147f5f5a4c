/*
 * Grows a dropped item stack by an amount sampled from countProvider for each looting level of the
 * killing entity. The result can be capped at limit. Builder assembles an instance from its
 * conditions, sampler and limit. Serializer writes and reads the same three parts as JSON.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

/**
 * Adds to the stack count in proportion to the killer's getLootingLevel, then optionally caps
 * the count at limit.
 */
public class LimitCount extends ConditionalFunction {
    /**
     * Zero means no cap, because hasLimit treats any value above zero as a cap, so negative limits
     * also act as unlimited.
     */
    public static final int UNLIMITED = 0;

    public final FloatSampler countProvider;
    public final int limit;

    public LimitCount(LootCondition2[] loadConditions, FloatSampler countProvider, int limit) {
        super(loadConditions);
        this.countProvider = countProvider;
        this.limit = limit;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.LIMIT_COUNT;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Both the killer and whatever the sampler reads are needed by transform, so the two
        // parameter sets are merged.
        return Sets.union(ImmutableSet.of(LootContextParams.KILLER_ENTITY), this.countProvider.getReferencedContextParams());
    }

    public boolean hasLimit() {
        return this.limit > 0;
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        Entity2 killer = context.getParam(LootContextParams.KILLER_ENTITY);
        // A killer that is not a LivingEntity leaves the stack unchanged.
        if (killer instanceof LivingEntity) {
            int i = EnchantmentHelper.getLootingLevel((LivingEntity)killer);
            // At looting level zero the sampler is never called, so the stack is returned
            // untouched.
            if (i == 0) {
                return stack;
            }

            // For example, level 3 with a sample of 0.5 gives 1.5, which Math.round turns into 2
            // extra items; a negative sample would shrink the stack.
            float f = (float)i * this.countProvider.sample(context);
            stack.grow(Math.round(f));
            // The cap is applied after growing, so with limit 5 a count of 3 grown by 4 to 7 is
            // set back to 5.
            if (this.hasLimit() && stack.getCount() > this.limit) {
                stack.setCount(this.limit);
            }
        }

        return stack;
    }

    public static Builder builder(FloatSampler countProvider) {
        return new Builder(countProvider);
    }

    public static class Builder extends ConditionalBuilder {
        private final FloatSampler countProvider;
        /**
         * Starts at UNLIMITED unless limit is called.
         */
        private int limit = 0;

        public Builder(FloatSampler countProvider) {
            this.countProvider = countProvider;
        }

        public Builder limit(int value) {
            this.limit = value;
            return this;
        }

        @Override
        public ChainedFunction create() {
            return new LimitCount(this.getConditions(), this.countProvider, this.limit);
        }

        @Override
        protected ConditionalBuilder self() {
            return this;
        }
    }

    public static class Serializer extends ConditionalSerializer<LimitCount> {
        @Override
        public void write(JsonObject json, LimitCount value, JsonSerializationContext context) {
            super.write(json, value, context);
            json.add("count", context.serialize(value.countProvider));
            // A non-positive limit is left out, and deserializing a missing key gives 0, so every
            // uncapped function reads back with limit 0.
            if (value.hasLimit()) {
                json.add("limit", context.serialize(value.limit));
            }
        }

        @Override
        public LimitCount deserializeConditions(JsonObject json, JsonDeserializationContext context, LootCondition2[] loadConditions) {
            int i = GsonHelper.getAsInt(json, "limit", 0);
            return new LimitCount(loadConditions, GsonHelper.getAsObject(json, "count", context, FloatSampler.class), i);
        }
    }
}
