/*
 * Loot condition that passes when the level's game time, optionally reduced modulo a period, falls
 * within a score range. Builder collects the range and an optional period, and Serializer maps
 * both to and from the JSON fields period and value.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import javax.annotation.Nullable;

public class PeriodicCondition implements LootCondition2 {
    @Nullable
    public final Long period;
    public final ScoreRange value;

    public PeriodicCondition(@Nullable Long period, ScoreRange value) {
        this.period = period;
        this.value = value;
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.PERIODIC;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // The context parameters needed are exactly those that the score range refers to.
        return this.value.getReferencedContextParams();
    }

    @Override
    public boolean test(LootContext context) {
        long l = context.getLevel().getGameTime();
        if (this.period != null) {
            // With a period of 24000 and a game time of 50000 the tested value is 2000; without a
            // period the raw game time is tested.
            l %= this.period.longValue();
        }
        // The long is narrowed to int before the test, so only its low 32 bits are compared.
        return this.value.test(context, (int)l);
    }

    public static Builder builder(ScoreRange value) {
        return new Builder(value);
    }

    public static class Builder implements LootCondition2.Builder {
        @Nullable
        private Long period;
        private final ScoreRange value;

        public Builder(ScoreRange value) {
            this.value = value;
        }

        public Builder setPeriod(long l) {
            this.period = l;
            return this;
        }

        @Override
        public PeriodicCondition build() {
            return new PeriodicCondition(this.period, this.value);
        }
    }

    public static class Serializer implements JsonEntrySerializer<PeriodicCondition> {
        @Override
        public void write(JsonObject object, PeriodicCondition condition, JsonSerializationContext context) {
            object.addProperty("period", condition.period);
            object.add("value", context.serialize(condition.value));
        }

        @Override
        public PeriodicCondition read(JsonObject object, JsonDeserializationContext context) {
            // A missing period field reads back as null, which makes the condition test the game
            // time without reduction.
            Long period = object.has("period") ? Long.valueOf(GsonHelper.getAsLong(object, "period")) : null;
            ScoreRange valueProvider = GsonHelper.getAsObject(object, "value", context, ScoreRange.class);
            return new PeriodicCondition(period, valueProvider);
        }
    }
}
