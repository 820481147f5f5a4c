// Stand-in for the base game's logging chunk progress listener: counts the chunks of the spawn area that are done (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class ChunkStore implements EventListener2 {
    private final int maxCount;
    private int count;

    public ChunkStore(int distance) {
        int size = distance * 2 + 1;
        this.maxCount = size * size;
    }

    @Override
    public void accept(ChunkPos chunkPos) {
    }

    @Override
    public void accept(ChunkPos chunkPos, @Nullable ChunkStatus chunkStatus) {
        if (chunkStatus == ChunkStatus.FULL) {
            ++this.count;
        }
    }

    @Override
    public void reset() {
        this.count = 0;
    }

    @Override
    public void finish() {
    }

    public int getCount() {
        return this.count;
    }

    public int getProgress() {
        return this.maxCount == 0 ? 0 : this.count * 100 / this.maxCount;
    }
}
