/*
 * Declares one lookup from a long chunk position to a VideoModeList.
 */
package app.core;

public interface ChunkGetter {
    VideoModeList getChunkAt(long chunkPos);
}
