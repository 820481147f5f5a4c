/*
 * Loot condition that passes only when the loot context carries both an origin position and a
 * damage source, and the wrapped damage source predicate accepts them together with the context's
 * level. It reports those two parameters as the ones it references. It can be created lazily from
 * a predicate builder. Its nested serializer stores the predicate under the JSON key "predicate"
 * and rebuilds it from that same key.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class EntityPredicateCondition implements LootCondition2 {
    public final DamageSourcePredicate predicate;

    public EntityPredicateCondition(DamageSourcePredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.DAMAGE_SOURCE_CONDITION;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        return ImmutableSet.of(LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE);
    }

    @Override
    public boolean test(LootContext lootContext) {
        DamageContext damageSource = lootContext.getParamOrNull(LootContextParams.DAMAGE_SOURCE);
        Vec32 origin = lootContext.getParamOrNull(LootContextParams.ORIGIN);
        // If either parameter is missing the condition fails at once; the null checks run first,
        // so matches is never handed a null origin or damage source.
        return origin != null && damageSource != null && this.predicate.matches(lootContext.getLevel(), origin, damageSource);
    }

    public static LootCondition2.Builder createCondition(DamageSourcePredicate.Builder builder) {
        // The builder is only built when the returned supplier is invoked, so each invocation
        // makes a new condition from the builder's state at that moment.
        return () -> {
            return new EntityPredicateCondition(builder.build());
        };
    }

    public static class Serializer implements JsonEntrySerializer<EntityPredicateCondition> {
        @Override
        public void write(JsonObject jsonObject, EntityPredicateCondition condition, JsonSerializationContext jsonSerializationContext) {
            jsonObject.add("predicate", condition.predicate.toJson());
        }

        @Override
        public EntityPredicateCondition read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
            DamageSourcePredicate predicate = DamageSourcePredicate.fromJson(jsonObject.get("predicate"));
            return new EntityPredicateCondition(predicate);
        }
    }
}
