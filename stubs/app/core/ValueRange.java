// Stand-in for the base game's loot int range, under the name RangedValuePredicate uses: all members are ScoreRange's (host class, not rebuilt).
package app.core;

public class ValueRange extends ScoreRange {
    public ValueRange(Integer min, Integer max) {
        super(min, max);
    }
}
