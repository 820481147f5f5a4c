// Stand-in for the base game's region file (one file of 32x32 chunks): the stand-in keeps each chunk's bytes in memory (host class, not rebuilt).
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RegionFile implements AutoCloseable {
    private final Path path;
    private final Path directory;
    private final boolean syncWrites;
    private final Map<Long, byte[]> chunks = new HashMap<>();

    public RegionFile(Path path, Path directory, boolean syncWrites) throws IOException {
        this.path = path;
        this.directory = directory;
        this.syncWrites = syncWrites;
    }

    /** The stored chunk's data, or null when none is stored. */
    @Nullable
    public synchronized DataInputStream getInputStream(ChunkPos pos) throws IOException {
        byte[] data = this.chunks.get(ChunkPos.pack(pos.x, pos.z));
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }

    /** A stream whose bytes become the chunk's data when it is closed. */
    public DataOutputStream getOutputStream(ChunkPos pos) throws IOException {
        long key = ChunkPos.pack(pos.x, pos.z);
        return new DataOutputStream(new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                super.close();
                synchronized (RegionFile.this) {
                    RegionFile.this.chunks.put(key, this.toByteArray());
                }
            }
        });
    }

    public synchronized void clear(ChunkPos pos) throws IOException {
        this.chunks.remove(ChunkPos.pack(pos.x, pos.z));
    }

    public synchronized boolean hasChunk(ChunkPos pos) {
        return this.chunks.containsKey(ChunkPos.pack(pos.x, pos.z));
    }

    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
    }
}
