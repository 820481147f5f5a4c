// Stand-in for the base game's quarter-block (biome cell) coordinate helpers (host class, not rebuilt).
package app.core;

public final class BiomeCoords {
    private BiomeCoords() {
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }

    public static int toQuart(int block) {
        return block >> 2;
    }

    public static int toBlock(int quart) {
        return quart << 2;
    }

    /** The first quart of a chunk (section) coordinate. */
    public static int toBlockShifted(int section) {
        return section << 2;
    }
}
