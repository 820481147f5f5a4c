/*
 * Wraps one loot condition and reports the opposite result, while passing context-parameter
 * queries and validation through to the wrapped term. The nested Serializer stores the term under
 * the JSON key "term" and rebuilds it from that same key.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class NegatedPredicate implements LootCondition2 {
    public final LootCondition2 term;

    public NegatedPredicate(LootCondition2 pTerm) {
        this.term = pTerm;
    }

    @Override
    public EntityHolder getType() {
        return LootConditions.INVERTED;
    }

    @Override
    public final boolean test(LootContext pLootContext) {
        // A term that returns true for a context makes this return false, and the reverse.
        return !this.term.test(pLootContext);
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        return this.term.getReferencedContextParams();
    }

    @Override
    public void validate(ModifierChain pValidator) {
        // Runs the interface's default check first, then validates the wrapped term with the same
        // validator.
        LootCondition2.super.validate(pValidator);
        this.term.validate(pValidator);
    }

    public static LootCondition2.Builder inverted(LootCondition2.Builder pTerm) {
        // The term builder is built once here, so each call of the returned builder yields this
        // same instance.
        NegatedPredicate invertedcondition = new NegatedPredicate(pTerm.build());
        return () -> invertedcondition;
    }

    public static class Serializer implements JsonEntrySerializer<NegatedPredicate> {
        @Override
        public void write(JsonObject pJson, NegatedPredicate pValue, JsonSerializationContext pSerializationContext) {
            pJson.add("term", pSerializationContext.serialize(pValue.term));
        }

        @Override
        public NegatedPredicate read(JsonObject pJson, JsonDeserializationContext pDeserializationContext) {
            LootCondition2 lootitemcondition = GsonHelper.getAsObject(pJson, "term", pDeserializationContext, LootCondition2.class);
            return new NegatedPredicate(lootitemcondition);
        }
    }
}
