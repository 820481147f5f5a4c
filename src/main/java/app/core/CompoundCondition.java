/*
 * Combines several loot conditions into one that passes when any of them passes. The constructor
 * builds the predicate once, over the same array that terms exposes. validate walks the terms with
 * indexed context suffixes. The Builder collects already-built terms, and the Serializer maps the
 * array to and from a "terms" JSON field.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class CompoundCondition implements LootCondition2 {

    public final LootCondition2[] terms;
    private final Predicate<LootContext> predicate;

    public CompoundCondition(LootCondition2[] terms) {
        this.terms = terms;
        // anyMatch stops at the first passing term and yields false for an empty array, so a
        // compound with no terms never passes.
        this.predicate = context -> Arrays.stream(terms).anyMatch(term -> term.test(context));
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.COMPOUND;
    }

    @Override
    public final boolean test(LootContext context) {
        boolean conditionResult = this.predicate.test(context);

        return conditionResult;
    }

    @Override
    public void validate(ModifierChain ctx) {
        // The shared validation runs first, then each term is checked under its own suffixed
        // context; for example, the second term reports under ".term[1]".
        LootCondition2.super.validate(ctx);

        int i = 0;
        while (i < this.terms.length) {
            this.terms[i].validate(ctx.withSuffix(".term[" + i + "]"));
            i++;
        }
    }

    public static Builder or(LootCondition2.Builder... builders) {
        return new Builder(builders);
    }

    public static class Builder implements LootCondition2.Builder {

        private final List<LootCondition2> terms = Lists.newArrayList();

        /**
         * Each builder is built right away, so later changes to a passed-in builder do not reach
         * this one.
         */
        public Builder(LootCondition2.Builder... builders) {
            for (LootCondition2.Builder builder : builders) {
                this.terms.add(builder.build());
            }
        }

        @Override
        public Builder addTerm(LootCondition2.Builder builder) {
            this.terms.add(builder.build());
            return this;
        }

        @Override
        public LootCondition2 build() {
            // Every call makes a fresh array, so conditions built earlier are unaffected by later
            // addTerm calls.
            return new CompoundCondition(this.terms.toArray(new LootCondition2[0]));
        }
    }

    public static class Serializer implements JsonEntrySerializer<CompoundCondition> {

        @Override
        public void write(JsonObject object, CompoundCondition condition, JsonSerializationContext context) {
            object.add("terms", context.serialize(condition.terms));
        }

        @Override
        public CompoundCondition read(JsonObject object, JsonDeserializationContext context) {
            LootCondition2[] terms = GsonHelper.getAsObject(object, "terms", context, LootCondition2[].class);
            return new CompoundCondition(terms);
        }
    }
}
