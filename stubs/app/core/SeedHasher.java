// Stand-in for the base game's seed mixing helpers: a linear congruential step and the hashed seed sent to clients (host class, not rebuilt).
package app.core;

import com.google.common.hash.Hashing;

public final class SeedHasher {
    private SeedHasher() {
    }

    public static long mix(long seed, long value) {
        seed *= seed * 6364136223846793005L + 1442695040888963407L;
        return seed + value;
    }

    public static long hash(long seed) {
        return Hashing.sha256().hashLong(seed).asLong();
    }
}
