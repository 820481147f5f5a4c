/*
 * A loot item function that sets an item stack's count from a ScoreRange, using the stack's
 * current count as input. It passes its conditions to ConditionalFunction. The nested Serializer
 * adds the range under the "limit" JSON key to what the superclass writes, and reads it back from
 * the same key. builder defers construction until the conditions are supplied.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class LimitFunction extends ConditionalFunction {
    public final ScoreRange limit;

    public LimitFunction(LootCondition2[] conditions, ScoreRange limit) {
        super(conditions);
        this.limit = limit;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.LIMIT;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Context parameters are taken only from the range, so a range that needs none reports an
        // empty set.
        return this.limit.getReferencedContextParams();
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        // The same stack instance is changed in place and returned.
        stack.setCount(this.limit.getLimit(context, stack.getCount()));
        return stack;
    }

    public static ConditionalFunction.ConditionalBuilder<?> builder(ScoreRange limit) {
        return builderFor((conditions) -> {
            return new LimitFunction(conditions, limit);
        });
    }

    public static class Serializer extends ConditionalFunction.ConditionalSerializer<LimitFunction> {
        @Override
        public void write(JsonObject object, LimitFunction function, JsonSerializationContext context) {
            super.write(object, function, context);
            object.add("limit", context.serialize(function.limit));
        }

        @Override
        public LimitFunction deserializeConditions(JsonObject object, JsonDeserializationContext context, LootCondition2[] conditions) {
            // The key must match the "limit" key written in write, or a round trip loses the
            // range.
            ScoreRange limit = GsonHelper.getAsObject(object, "limit", context, ScoreRange.class);
            return new LimitFunction(conditions, limit);
        }
    }
}
