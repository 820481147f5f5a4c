/*
 * Item-stack function that transforms a stack only when all its conditions hold for a loot
 * context, and otherwise returns the stack untouched. A builder collects conditions in order and
 * passes them as an array to a subclass factory. The JSON serializer writes that array under
 * "conditions", reads it back with an empty default, then lets the subclass read its own fields.
 * The same array feeds the combined predicate, validation and serialization.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.ArrayUtils;

public abstract class ConditionalFunction implements ChainedFunction {
    protected final LootCondition2[] conditions;
    private final Predicate<LootContext> predicate;

    protected ConditionalFunction(LootCondition2[] conditions) {
        this.conditions = conditions;
        // Combined once here, so apply reuses one predicate for every call instead of rechecking
        // the array.
        this.predicate = LootConditions.all(conditions);
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        // On a failed predicate the input stack itself is returned, not a copy.
        return this.predicate.test(context) ? this.transform(stack, context) : stack;
    }

    protected abstract ItemStack transform(ItemStack stack, LootContext context);

    @Override
    public void accept(ModifierChain context) {
        ChainedFunction.super.accept(context);
        // Each condition is visited with a path suffix carrying its index, so the third one
        // reports under ".conditions[2]".
        for (int i = 0; i < this.conditions.length; ++i) {
            this.conditions[i].accept(context.withSuffix(".conditions[" + i + "]"));
        }

    }

    /**
     * Lets a subclass get a builder by passing a constructor that takes the collected conditions
     * array.
     */
    protected static ConditionalFunction.ConditionalBuilder<?> builderFor(Function<LootCondition2[], ChainedFunction> factory) {
        return new ConditionalFunction.FunctionBuilder(factory);
    }

    /**
     * T is the concrete builder type, so chained addCondition calls keep returning the subclass.
     */
    public abstract static class ConditionalBuilder<T extends ConditionalFunction.ConditionalBuilder<T>> implements ChainedFunction.FunctionProvider, ChainedBuilder {
        private final List<LootCondition2> conditionList = Lists.newArrayList();

        @Override
        public T addCondition(LootCondition2.Builder builder) {
            // The condition builder is built right away, and conditions keep the order they were
            // added in.
            this.conditionList.add(builder.build());
            return this.self();
        }

        public final T getSelf() {
            return this.self();
        }

        protected abstract T self();

        protected LootCondition2[] getConditions() {
            // Returns a fresh array on each call; it is empty when no condition was added.
            return this.conditionList.toArray(new LootCondition2[0]);
        }

        @Override
        public T unwrap() {
            return this.getSelf();
        }
    }

    static final class FunctionBuilder extends ConditionalFunction.ConditionalBuilder<ConditionalFunction.FunctionBuilder> {
        private final Function<LootCondition2[], ChainedFunction> factory;

        public FunctionBuilder(Function<LootCondition2[], ChainedFunction> factory) {
            this.factory = factory;
        }

        @Override
        protected ConditionalFunction.FunctionBuilder self() {
            return this;
        }

        @Override
        public ChainedFunction create() {
            return this.factory.apply(this.getConditions());
        }
    }

    public abstract static class ConditionalSerializer<T extends ConditionalFunction> implements JsonEntrySerializer<T> {
        @Override
        public void write(JsonObject json, T function, JsonSerializationContext context) {
            // A null or empty array writes no "conditions" key, which matches the empty default
            // used by read.
            if (!ArrayUtils.isEmpty(function.conditions)) {
                json.add("conditions", context.serialize(function.conditions));
            }

        }

        @Override
        public final T read(JsonObject json, JsonDeserializationContext context) {
            // A missing "conditions" key yields an empty array instead of failing.
            LootCondition2[] conditions = GsonHelper.getAsObject(json, "conditions", new LootCondition2[0], context, LootCondition2[].class);
            return this.deserializeConditions(json, context, conditions);
        }

        public abstract T deserializeConditions(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions);
    }
}
