/*
 * Adapts a LootPredicate and a fixed array of conditions to BoolProvider. Each evaluate call
 * re-runs matches on the same array, and toString prints the predicate followed by "()".
 */
package app.core;

public class PredicateWrapper implements BoolProvider {
    private final LootPredicate condition;
    private final LootCondition[] subPredicates;

    public PredicateWrapper(LootPredicate pTerm, LootCondition[] pTests) {
        this.condition = pTerm;
        this.subPredicates = pTests;
    }

    @Override
    public boolean evaluate() {
        return this.condition.matches(this.subPredicates);
    }

    @Override
    public String toString() {
        return this.condition + "()";
    }
}
