/*
 * Caches one entry per chunk, keyed by packed chunk position, and assembles entries into a
 * TiledLevelView over a block range widened by a radius. Each entry holds its chunk and builds its
 * BlockStateCache lazily, so repeated queries over overlapping areas reuse both. When the covered
 * check is requested, building the view is skipped if every chunk of the inner range is empty
 * between the two heights.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

public class ShapeCache {

    private final Long2ObjectMap<CachedChunkEntry> chunks = new Long2ObjectOpenHashMap();

    @Nullable
    public TiledLevelView buildShape(Level level, BlockPos from, BlockPos to, int radius) {
        return buildShapeChecked(level, from, to, radius, true);
    }

    // Returns null when checkCovered is set and every chunk in range passes the height check.
    public TiledLevelView buildShapeChecked(Level level, BlockPos from, BlockPos to, int radius, boolean checkCovered) {
        // These section coordinates span the range widened by radius in x and z. For example, from
        // x 5, to x 20 and radius 8 give chunks -1 through 1 in x.
        int i = SectionPos.blockToSectionCoord(from.getX() - radius);
        int j = SectionPos.blockToSectionCoord(from.getZ() - radius);
        int k = SectionPos.blockToSectionCoord(to.getX() + radius);
        int l = SectionPos.blockToSectionCoord(to.getZ() + radius);
        CachedChunkEntry[][] states = new CachedChunkEntry[k - i + 1][l - j + 1];

        for (int cs = i; cs <= k; cs++) {
            for (int cz = j; cz <= l; cz++) {
                // Entries stay in the map for the life of this cache, so a chunk fetched once is
                // not fetched again by later calls.
                states[cs - i][cz - j] = this.chunks.computeIfAbsent(ChunkPos.asLong(cs, cz), pos -> new CachedChunkEntry(level.getChunk(ChunkPos.getX(pos), ChunkPos.getZ(pos))));
            }
        }

        if (checkCovered && isAllCovered(from, to, i, j, states)) {
            return null;
        } else {
            BlockStateCache[][] caches = new BlockStateCache[k - i + 1][l - j + 1];

            for (int cs = i; cs <= k; cs++) {
                for (int cz = j; cz <= l; cz++) {
                    caches[cs - i][cz - j] = states[cs - i][cz - j].getCachedShape();
                }
            }

            // The view gets the minimum chunk coordinates so it can index caches relative to them.
            return new TiledLevelView(level, i, j, caches);
        }
    }

    /**
     * Checks only the chunks of the unwidened from..to range, offset into the widened states array
     * by its minimum chunk coordinates; a single non-empty chunk makes it false.
     */
    private static boolean isAllCovered(BlockPos from, BlockPos to, int minChunkX, int minChunkY, CachedChunkEntry[][] states) {
        int i = SectionPos.blockToSectionCoord(from.getX());
        int j = SectionPos.blockToSectionCoord(from.getZ());
        int k = SectionPos.blockToSectionCoord(to.getX());
        int l = SectionPos.blockToSectionCoord(to.getZ());

        for (int cs = i; cs <= k; cs++) {
            for (int cz = j; cz <= l; cz++) {
                if (!states[cs - minChunkX][cz - minChunkY].getState().isSectionEmpty(from.getY(), to.getY())) {
                    return false;
                }
            }
        }

        return true;
    }

    static final class CachedChunkEntry {

        private final WorldChunk state;

        @Nullable
        private BlockStateCache cache;

        public CachedChunkEntry(WorldChunk state) {
            this.state = state;
        }

        public WorldChunk getState() {
            return state;
        }

        /**
         * The shape cache is built on the first request and reused after that.
         */
        public BlockStateCache getCachedShape() {
            if (cache == null) {
                this.cache = new BlockStateCache(state);
            }

            return cache;
        }
    }
}
