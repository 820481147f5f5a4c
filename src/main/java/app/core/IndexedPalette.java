/*
 * Pairs an int key array with an int value array of equal length under an owning quad. The getters
 * hand back the stored arrays themselves, so any change a caller makes is seen here too.
 */
package app.core;

public class IndexedPalette {
    private final BakedQuad owner;
    private final int[] keys;
    private final int[] values;

    public IndexedPalette(BakedQuad owner, int[] keys, int[] values) {
        this.owner = owner;
        this.keys = keys;
        this.values = values;

        // The length check runs after the fields are assigned, so a mismatch such as 3 keys and 2
        // values still throws from the constructor.
        if (keys.length != values.length) {
            throw new IllegalArgumentException(keys.length + " != " + values.length);
        }
    }

    public BakedQuad getOwner() {
        return this.owner;
    }

    public int[] getKeys() {
        return this.keys;
    }

    public int[] getValues() {
        return this.values;
    }

    @Override
    public String toString() {
        // Prints the owner's description and the key count, for example "…, 4" for four pairs.
        return this.owner.describe() + ", " + keys.length;
    }
}
