// Stand-in for the base game's goat entity (host class, not rebuilt): the goat itself is the first-commit Goat; this is the name EntityType.GOAT and its renderer use.
package app.core;

public class ScreamingGoat extends Goat {
    public ScreamingGoat(EntityType<? extends ScreamingGoat> type, Level level) {
        super(type, level);
    }
}
