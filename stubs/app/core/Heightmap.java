// Stand-in for the base game's per-chunk column height map (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.Set;
import java.util.function.Predicate;

public class Heightmap {
    private final BaseChunk chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(BaseChunk chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
    }

    public static void primeHeightmaps(BaseChunk chunk, Set<Types> types) {
        for (Types type : types) {
            chunk.getOrCreateHeightmap(type);
        }
    }

    /**
     * Only ever raises a column: replacing the top block with air leaves the height as it was,
     * whereas the game scans down to the next matching block and lowers it.
     */
    public boolean update(int x, int y, int z, CachedBlockState state) {
        int index = (x & 15) + (z & 15) * 16;
        if (y + 1 > this.heights[index] && this.type.getPredicate().test(state)) {
            this.heights[index] = y + 1;
            return true;
        }
        return false;
    }

    public int getFirstAvailable(int x, int z) {
        return this.heights[(x & 15) + (z & 15) * 16];
    }

    public void setRawData(BaseChunk chunk, Types type, long[] data) {
        for (int i = 0; i < this.heights.length && i < data.length; i++) {
            this.heights[i] = (int) data[i];
        }
    }

    /**
     * One long per column is returned, unlike the game's packed bit storage.
     */
    public long[] getRawData() {
        long[] data = new long[this.heights.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = this.heights[i];
        }
        return data;
    }

    public Types getType() {
        return this.type;
    }

    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG"),
        WORLD_SURFACE("WORLD_SURFACE"),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG"),
        OCEAN_FLOOR("OCEAN_FLOOR"),
        MOTION_BLOCKING("MOTION_BLOCKING"),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES");

        public static final Codec<Types> CODEC = Codec.STRING.xmap(Types::byName, Types::getSerializationKey);
        public static final Codec<Types> heightmapType = CODEC;
        private final String serializationKey;

        /** The two heightmaps a client is sent with a chunk. */
        public boolean sendToClient() {
            return this == WORLD_SURFACE || this == MOTION_BLOCKING;
        }

        Types(String serializationKey) {
            this.serializationKey = serializationKey;
        }

        public String getSerializedName() {
            return this.serializationKey;
        }

        public String getSerializationKey() {
            return this.serializationKey;
        }

        public Predicate<CachedBlockState> getPredicate() {
            // Every type shares this non-air test, while the game gives motion-blocking,
            // ocean-floor and other types their own tests.
            return state -> !state.isAir();
        }

        public static Types byName(String name) {
            for (Types type : values()) {
                if (type.serializationKey.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
