// Stand-in for the base game's loot pool entry container: an entry with its conditions, its builder and serializer (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class LootCondition3 implements ChainablePredicate {
    protected final LootCondition2[] conditions;

    protected LootCondition3(LootCondition2[] conditions) {
        this.conditions = conditions;
    }

    public void validate(ModifierChain chain) {
        for (int i = 0; i < this.conditions.length; ++i) {
            this.conditions[i].validate(chain.withSuffix(".condition[" + i + "]"));
        }
    }

    protected final boolean test(LootContext context) {
        for (LootCondition2 condition : this.conditions) {
            if (!condition.test(context)) {
                return false;
            }
        }
        return true;
    }

    public abstract ColumnFeatureType getType();

    /** Hands each entry this container yields to the consumer; false when its conditions fail. */
    public abstract boolean generate(LootContext context, Consumer<ProgressListener> consumer);

    @Override
    public boolean test(LootContext context, Consumer<ProgressListener> consumer) {
        return this.generate(context, consumer);
    }

    public abstract static class ConditionBuilder<T extends ConditionBuilder<T>> implements ChainedBuilder<T> {
        private final List<LootCondition2> conditions = new ArrayList<>();

        protected abstract T self();

        protected ConditionBuilder<?> getBuilder() {
            return this.self();
        }

        @Override
        public T addCondition(LootCondition2.Builder builder) {
            this.conditions.add(builder.build());
            return this.self();
        }

        public T when(LootCondition2.Builder builder) {
            return this.addCondition(builder);
        }

        @Override
        public T getSelf() {
            return this.self();
        }

        public T get() {
            return this.self();
        }

        protected LootCondition2[] getConditions() {
            return this.conditions.toArray(new LootCondition2[0]);
        }

        /** Either this entry or the other: the first whose conditions pass. */
        public ConditionBuilder addCondition(ConditionBuilder<?> other) {
            return new AnyOfCondition.Builder(this, other);
        }

        public abstract LootCondition3 build();
    }

    public abstract static class ConditionSerializer<T extends LootCondition3> implements JsonEntrySerializer<T> {
        @Override
        public final void write(JsonObject json, T entry, JsonSerializationContext context) {
            if (entry.conditions.length > 0) {
                json.add("conditions", context.serialize(entry.conditions));
            }
            this.serialize(json, entry, context);
        }

        @Override
        public final T read(JsonObject json, JsonDeserializationContext context) {
            LootCondition2[] conditions = json.has("conditions")
                    ? context.deserialize(json.get("conditions"), LootCondition2[].class) : new LootCondition2[0];
            return this.deserialize(json, context, conditions);
        }

        public abstract void serialize(JsonObject json, T entry, JsonSerializationContext context);

        public abstract T deserialize(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions);
    }
}
