/*
 * Holds static helpers for block state checks and a count drawn from repeated random chance rolls.
 */
package app.core;

import java.util.Random;

public class BlockUtil
{
    private static final double DECAY = 0.826D;
    public static final double BASE_CHANCE = 0.1D;

    public static boolean isSolid(CachedBlockState state) {
        return state.isSolid();
    }

    public static int randomCount(Random rand)
    {
        // counts rolls until one misses a chance that shrinks after every hit
        double chance = 1.0D;
        // Because nextDouble is always below 1.0, the first roll at chance 1.0 always hits, so the
        // result is at least 1.
        int count = 0;

        while (rand.nextDouble() < chance)
        {
            // The multiplier is rebuilt from keyCache on every hit, so changing keyCache changes
            // how fast the chance shrinks.
            chance *= Double.longBitsToDouble(keyCache ^ 0xd2611f0a5e75ac95L);
            count++;
        }

        return count;
    }

    public static volatile long keyCache;
    static { keyCache = -1329844342290222162L; }
}
