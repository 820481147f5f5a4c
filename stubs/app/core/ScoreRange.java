// Stand-in for the base game's loot int range: optional lower and upper bounds an int is checked against (host class, not rebuilt).
package app.core;

import java.util.Collections;
import java.util.Set;

public class ScoreRange {
    private final Integer min;
    private final Integer max;

    /** Either bound may be null, meaning unbounded on that side. */
    public ScoreRange(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public boolean test(LootContext context, int value) {
        return (this.min == null || value >= this.min) && (this.max == null || value <= this.max);
    }

    /** The value moved inside the bounds. */
    public int getLimit(LootContext context, int value) {
        int limited = this.min == null ? value : Math.max(this.min, value);
        return this.max == null ? limited : Math.min(this.max, limited);
    }

    public boolean matches(LootContext context, int value) {
        return this.test(context, value);
    }

    /** The bounds are plain numbers, so the range reads no context parameters. */
    public Set<LootContextParam<?>> getReferencedContextParams() {
        return Collections.emptySet();
    }

}
