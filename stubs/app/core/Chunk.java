// Stand-in for a chunk held by ChunkLoadTracker (not in this tree): it ticks and says when it may be unloaded.
package app.core;

public interface Chunk {
    void tick();

    boolean shouldUnload();
}
