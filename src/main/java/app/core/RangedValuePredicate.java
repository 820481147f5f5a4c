/*
 * Loot condition that passes when a sampled number, rounded to an int by the sampler, falls within
 * a score range. test samples the value from the loot context and checks the result against the
 * range. getReferencedContextParams merges the context parameters both parts read. The nested
 * Serializer stores the two parts as the JSON fields value and range.
 */
package app.core;

import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class RangedValuePredicate implements LootCondition2 {

    public final FloatSampler value;
    public final ScoreRange range;

    public RangedValuePredicate(FloatSampler value, ScoreRange range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.VALUE_CHECK;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // The union covers parameters read by either the sampler or the range, so context
        // validation sees both.
        return Sets.union(this.value.getReferencedContextParams(), this.range.getReferencedContextParams());
    }

    @Override
    public boolean test(LootContext context) {
        // FloatSampler does the rounding, so the range only ever sees whole numbers.
        int rounded = this.value.sampleRounded(context);
        return this.range.test(context, rounded);
    }

    public static LootCondition2.Builder of(FloatSampler value, ScoreRange range) {
        // Each build call on the returned builder creates a new predicate over the same value and
        // range objects.
        return () -> new RangedValuePredicate(value, range);
    }

    // Type serializer
    public static class Serializer implements JsonEntrySerializer<RangedValuePredicate> {

        @Override
        public void write(JsonObject object, RangedValuePredicate predicate, JsonSerializationContext context) {
            object.add("value", context.serialize(predicate.value));
            object.add("range", context.serialize(predicate.range));
        }

        @Override
        public RangedValuePredicate read(JsonObject object, JsonDeserializationContext context) {
            // The keys read here match the ones write uses, so a written predicate can be read
            // back.
            FloatSampler rounded = GsonHelper.getAsObject(object, "value", context, FloatSampler.class);
            ScoreRange range = GsonHelper.getAsObject(object, "range", context, ScoreRange.class);
            return new RangedValuePredicate(rounded, range);
        }
    }
}
