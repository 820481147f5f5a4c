// Stand-in for the base game's sweeping-edge enchantment helper (host class, not rebuilt): the damage ratio for a level.
package app.core;

public class SweepingHelper {
    private SweepingHelper() {
    }

    /** 1 - 1/(level+1): a level of 1 gives 0.5. */
    public static float getDamageRatio(int level) {
        return 1.0F - 1.0F / (float)(level + 1);
    }
}
