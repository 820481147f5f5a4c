/*
 * Pairs an integer index with a name; isCustom treats any name other than DEFAULT_NAME as custom,
 * and isSameName compares names only, ignoring the index.
 */
package app.core;

public class WorldKey {
    private final int index;
    private final String name;
    public static String DEFAULT_NAME = "main";

    public WorldKey(int index) {
        this(index, DEFAULT_NAME);
    }

    public WorldKey(int index, String customName) {
        this.index = index;
        this.name = customName;
    }

    public boolean isCustom() {
        // Reads DEFAULT_NAME at call time, so reassigning that static changes the result for
        // existing keys.
        return !this.name.equals(DEFAULT_NAME);
    }

    public String getName() {
        return this.name;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isSameName(WorldKey other) {
        return this.getName().equals(other.getName());
    }
}
