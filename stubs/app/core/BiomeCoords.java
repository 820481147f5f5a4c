// Stand-in name for the base game's quarter-block (biome cell) coordinate helpers, which the first-commit ChunkMath is (host class, not rebuilt):
// an empty alias, so BiomeCoords.toQuart/fromBlock/toBlock/toBlockShifted are ChunkMath's.
package app.core;

public final class BiomeCoords extends ChunkMath {
    private BiomeCoords() {
    }
}
