// Stand-in for the base game's chunk storage worker (reads and writes chunk data of one folder of region files; host class, not rebuilt): the stand-in does it at once, on the caller's thread.
package app.core;

import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nullable;

public class RegionFileWorker implements AutoCloseable {
    private final RegionFileCache storage;
    private final String name;

    public RegionFileWorker(Path folder, boolean sync, String name) {
        this.storage = new RegionFileCache(folder, sync);
        this.name = name;
    }

    @Nullable
    public NbtCompound load(ChunkPos pos) throws IOException {
        return this.storage.read(pos);
    }

    public void store(ChunkPos pos, @Nullable NbtCompound tag) {
        try {
            this.storage.write(pos, tag);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void flush() throws IOException {
        this.storage.flush();
    }

    @Override
    public void close() throws IOException {
        this.storage.close();
    }
}
