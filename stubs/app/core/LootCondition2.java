// Stand-in for the base game's loot-item condition interface and its builder (host class, not rebuilt).
package app.core;

import java.util.function.Predicate;

public interface LootCondition2 extends LootContextUser, Predicate<LootContext> {
    default Object getType() {
        return null;
    }

    @FunctionalInterface
    interface Builder {
        LootCondition2 build();

        default Builder invert() {
            return () -> {
                LootCondition2 term = this.build();
                return context -> !term.test(context);
            };
        }

        /** Adds a term that must hold as well. */
        default Builder addTerm(Builder other) {
            return () -> {
                LootCondition2 a = this.build();
                LootCondition2 b = other.build();
                return context -> a.test(context) && b.test(context);
            };
        }

        default Builder or(Builder other) {
            return () -> {
                LootCondition2 a = this.build();
                LootCondition2 b = other.build();
                return context -> a.test(context) || b.test(context);
            };
        }
    }
}
