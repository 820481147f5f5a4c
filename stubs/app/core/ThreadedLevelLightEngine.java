// Stand-in for the base game's server light engine that lights chunks on a worker (host class, not rebuilt): the stand-in lights at once.
package app.core;

import java.util.concurrent.CompletableFuture;

public class ThreadedLevelLightEngine extends CompositeItemHandler {
    public ThreadedLevelLightEngine(ChunkTracker chunkProvider, boolean hasBlockLight, boolean hasSkyLight) {
        super(chunkProvider, hasBlockLight, hasSkyLight);
    }

    /** Lights the chunk (marks it lit) and hands it back. */
    public CompletableFuture<BaseChunk> lightChunk(BaseChunk chunk, boolean alreadyLit) {
        chunk.setLightCorrect(true);
        return CompletableFuture.completedFuture(chunk);
    }
}
