/*
 * Shares one static Random; nextInt draws from [0, bound), and bound must be positive.
 */
package app.core;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    public static Random getRandom() {
        return RANDOM;
    }

    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
