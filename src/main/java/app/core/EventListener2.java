/*
 * Callbacks that take a chunk position, with an optional nullable status, plus reset and finish
 * calls.
 */
package app.core;

import javax.annotation.Nullable;

public interface EventListener2 {
    void accept(ChunkPos chunkPos);

    void accept(ChunkPos chunkPos, @Nullable ChunkStatus chunkStatus);

    void reset();

    void finish();
}
