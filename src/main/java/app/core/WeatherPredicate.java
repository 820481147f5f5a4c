/*
 * Loot condition that passes or fails on the server level's current rain and thunder state. Each
 * field is a tri-state Boolean in which null means that aspect is not checked. The Builder
 * collects both values before construction, and the Serializer maps them to and from JSON
 * properties of the same names.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import javax.annotation.Nullable;

public class WeatherPredicate implements LootCondition2
{
    @Nullable
    public final Boolean raining;
    @Nullable
    public final Boolean thundering;

    public WeatherPredicate(@Nullable Boolean boolean_, @Nullable Boolean boolean2)
    {
        raining = boolean_;
        thundering = boolean2;
    }

    @Override
    public EntityHolder getType()
    {
        return LootConditions.WEATHER_CHECK;
    }

    @Override
    public boolean test(LootContext arg)
    {
        ServerLevel serverLevel = arg.getLevel();
        // Fails fast on a rain mismatch; for example, raining true with thundering null passes
        // whenever it rains, thunder or not, and a predicate with both fields null passes in any
        // weather.
        if (raining != null && raining != serverLevel.isRaining())
        {
            return false;
        }
        else
        {
            // The null check comes first because comparing the boxed field to a boolean unboxes
            // it, which would throw on null.
            return thundering == null || thundering == serverLevel.isThundering();
        }
    }

    public static WeatherPredicate.Builder builder()
    {
        return new WeatherPredicate.Builder();
    }

    /**
     * Fields left unset stay null, so the built predicate ignores that aspect.
     */
    public static class Builder implements LootCondition2.Builder
    {
        @Nullable
        private Boolean raining;
        @Nullable
        private Boolean thundering;

        public WeatherPredicate.Builder setRaining(@Nullable Boolean boolean_)
        {
            raining = boolean_;
            return this;
        }

        public WeatherPredicate.Builder setThundering(@Nullable Boolean boolean_)
        {
            thundering = boolean_;
            return this;
        }

        @Override
        public WeatherPredicate build()
        {
            return new WeatherPredicate(raining, thundering);
        }
    }

    public static class Serializer implements JsonEntrySerializer<WeatherPredicate>
    {
        @Override
        public void write(JsonObject jsonObject, WeatherPredicate lootCondition, JsonSerializationContext jsonSerializationContext)
        {
            // Gson's addProperty writes a null Boolean as a JSON null member rather than leaving
            // out the key.
            jsonObject.addProperty("raining", lootCondition.raining);
            jsonObject.addProperty("thundering", lootCondition.thundering);
        }
        @Override
        public WeatherPredicate read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext)
        {
            // A missing key gives null, meaning that aspect is not checked.
            Boolean boolean_ = jsonObject.has("raining") ? GsonHelper.getAsBoolean(jsonObject, "raining") : null;
            Boolean boolean2 = jsonObject.has("thundering") ? GsonHelper.getAsBoolean(jsonObject, "thundering") : null;
            return new WeatherPredicate(boolean_, boolean2);
        }
    }
}
