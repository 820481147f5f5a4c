// Stand-in for the base game's block pattern builder (host class, not rebuilt): aisles of symbol rows, a test per symbol, built into a PatternFinder (the block pattern).
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class PatternBuilder {
    private final List<String[]> aisles = new ArrayList<>();
    private final Map<Character, Predicate<DeferredBlockLookup>> lookup = new HashMap<>();

    private PatternBuilder() {
        this.lookup.put(' ', block -> true);
    }

    public static PatternBuilder start() {
        return new PatternBuilder();
    }

    /** One layer of the pattern: each string is a row, each character a symbol. */
    public PatternBuilder aisle(String... rows) {
        this.aisles.add(rows);
        return this;
    }

    public PatternBuilder where(char symbol, Predicate<DeferredBlockLookup> test) {
        this.lookup.put(symbol, test);
        return this;
    }

    /** Indexed [aisle][row][column]; a symbol with no test matches anything. */
    @SuppressWarnings("unchecked")
    public PatternFinder build() {
        Predicate<DeferredBlockLookup>[][][] predicates = new Predicate[this.aisles.size()][][];
        for (int i = 0; i < this.aisles.size(); i++) {
            String[] rows = this.aisles.get(i);
            predicates[i] = new Predicate[rows.length][];
            for (int j = 0; j < rows.length; j++) {
                predicates[i][j] = new Predicate[rows[j].length()];
                for (int k = 0; k < rows[j].length(); k++) {
                    predicates[i][j][k] = this.lookup.getOrDefault(rows[j].charAt(k), block -> true);
                }
            }
        }
        return new PatternFinder(predicates);
    }
}
