// Stand-in for the storage that ChunkLoadTracker loads its chunks from and saves them to (not in this tree): positions, loading and saving.
package app.core;

import javax.annotation.Nullable;

public interface ChunkStorage {
    /** A chunk column position in this storage. */
    record ChunkPos(int x, int z) {
    }

    /** The stored chunk, or null when none is stored there. */
    @Nullable
    Chunk load(ChunkPos pos);

    void save(Chunk chunk);
}
