/*
 * Stores block-light values per chunk section in a map keyed by long, and answers light queries
 * for a packed block position. The map wrapper's copy builds a new wrapper around a clone of its
 * entry map.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class LightLevelCache extends SectionLightStorage<LightLevelCache.LightLevelMap> {
    protected LightLevelCache(ChunkSource cache) {
        super(LightType.BLOCK, cache, new LightLevelMap(new Long2ObjectOpenHashMap<>()));
    }

    @Override
    protected int computeLevel(long blockPos) {
        // The section is looked up without being created; when none exists the level is 0,
        // otherwise it is the nibble at the position's coordinates within that section.
        NibbleArray chunkNibbleArray = this.getSection(SectionPos.asSection(blockPos), false);
        return chunkNibbleArray == null ? 0 : chunkNibbleArray.get(SectionPos.sectionRelative(BlockPos.unpackX(blockPos)), SectionPos.sectionRelative(BlockPos.unpackY(blockPos)), SectionPos.sectionRelative(BlockPos.unpackZ(blockPos)));
    }

    protected static final class LightLevelMap extends RecentLookupCache<LightLevelMap> {
        public LightLevelMap(Long2ObjectOpenHashMap<NibbleArray> nibbleArrayMap) {
            super(nibbleArrayMap);
        }

        @Override
        public LightLevelMap copy() {
            return new LightLevelMap(this.entries.clone());
        }
    }
}
