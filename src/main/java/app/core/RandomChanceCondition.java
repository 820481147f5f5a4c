/*
 * Loot condition that always passes when the context has no explosion radius, and otherwise passes
 * with chance 1 / radius. It holds no state, so one shared instance serves every use, including
 * any read from JSON.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Random;
import java.util.Set;

public class RandomChanceCondition implements LootCondition2 {
    public static final RandomChanceCondition INSTANCE = new RandomChanceCondition();

    private RandomChanceCondition() {
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.SURVIVES_EXPLOSION;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declares the explosion radius as the only context value that test reads.
        return ImmutableSet.of(LootContextParams.EXPLOSION_RADIUS);
    }

    @Override
    public boolean test(LootContext lootContext) {
        Float radius = lootContext.getParamOrNull(LootContextParams.EXPLOSION_RADIUS);
        if (radius != null) {
            // passes with probability 1 / radius
            Random random = lootContext.getRandom();
            // Radius 4 gives f = 0.25, so a nextFloat draw in [0, 1) passes about a quarter of the
            // time; any radius of 1 or less, including 0, which gives infinity, always passes.
            float f = 1.0f / radius.floatValue();
            return random.nextFloat() <= f;
        }
        return true;
    }

    public static LootCondition2.Builder builder() {
        return () -> INSTANCE;
    }

    public static class Serializer
            implements JsonEntrySerializer<RandomChanceCondition> {
        /**
         * There is nothing to write because the condition has no settings, and read ignores the
         * JSON and returns INSTANCE.
         */
        @Override
        public void write(JsonObject jsonObject, RandomChanceCondition randomChanceCondition, JsonSerializationContext jsonSerializationContext) {
        }

        @Override
        public RandomChanceCondition read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
            return INSTANCE;
        }
    }
}
