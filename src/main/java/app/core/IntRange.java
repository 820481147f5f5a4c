/*
 * Holds an inclusive pair of int bounds, tests membership, draws a uniform random value between
 * them, and converts to and from a list through a codec.
 */
package app.core;

public class IntRange {
    private final int min;
    private final int max;

    public IntRange(int first, int second) {
        // The arguments may come in either order; new IntRange(5, 2) stores min 2 and max 5.
        this.min = Math.min(first, second);
        this.max = Math.max(first, second);
    }

    public boolean contains(int value) {
        if (value < min) return false;
        if (value > max) return false;

        return true;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "min: " + min + ", max: " + max;
    }

    /** A value drawn evenly from min to max, both included. */
    public int sample(java.util.Random random) {
        // With min 2 and max 5 the bound is 4, so nextInt yields 0 to 3 and the result is 2 to 5.
        // If max - min + 1 overflows to zero or below, Random.nextInt throws
        // IllegalArgumentException.
        return this.min + random.nextInt(this.max - this.min + 1);
    }

    /** Read and written as [min, max]. */
    public static com.mojang.serialization.Codec<IntRange> codec(int lowest, int highest) {
        // Each element must lie in [lowest, highest], and only the first and last elements are
        // used. So [7] gives 7 to 7, and [9, 4, 2] gives 2 to 9, while an empty list makes
        // list.get(0) throw.
        return com.mojang.serialization.Codec.intRange(lowest, highest).listOf().xmap(list -> new IntRange(list.get(0), list.get(list.size() - 1)), range -> java.util.List.of(range.getMin(), range.getMax()));
    }

    public static IntRange of(int min, int max) {
        return new IntRange(min, max);
    }
}
