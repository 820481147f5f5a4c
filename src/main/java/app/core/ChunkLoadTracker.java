/*
 * Tracks loaded chunks as handles in an identity set, loading, iterating and expiring them through
 * a shared executor. loadChunk asks storage for a chunk on the executor and registers a handle
 * before completing the returned future. unloadExpired ticks each tracked chunk and saves and
 * drops those that report shouldUnload, while unloadAll saves and drops every handle immediately.
 * Unloading a handle saves its chunk and nulls it, which is why forEachChunk and withChunk filter
 * or skip null chunks. unloadAll runs on the calling thread, not through the executor.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class ChunkLoadTracker
{
    /**
     * Identity semantics: two handles are distinct entries even when they wrap equal chunks.
     */
    private final Set<ChunkLoadTracker.ChunkHandle> loadedChunks = Sets.newIdentityHashSet();
    public final ChunkStorage storage;
    public final Executor executor;

    public ChunkLoadTracker(ChunkStorage storage, Executor executor)
    {
        this.storage = storage;
        this.executor = executor;
    }

    public CompletableFuture<ChunkLoadTracker.ChunkHandle> loadChunk(ChunkStorage.ChunkPos pos)
    {
        CompletableFuture<ChunkLoadTracker.ChunkHandle> completablefuture = new CompletableFuture<>();
        this.executor.execute(() ->
        {
            Chunk chunk = this.storage.load(pos);

            // Storage returning null completes the future with null and registers no handle, so
            // callers must check the result.
            if (chunk != null)
            {
                ChunkLoadTracker.ChunkHandle handle = new ChunkLoadTracker.ChunkHandle(chunk);
                // The handle is added before the future completes, so code run on completion
                // already finds it tracked.
                this.loadedChunks.add(handle);
                completablefuture.complete(handle);
            }
            else
            {
                completablefuture.complete((ChunkLoadTracker.ChunkHandle)null);
            }
        });
        return completablefuture;
    }

    public void forEachChunk(Consumer<Stream<Chunk>> chunkConsumer)
    {
        this.executor.execute(() -> {
            // Handles unloaded elsewhere but still in the set have a null chunk and are filtered
            // out of the stream.
            chunkConsumer.accept(this.loadedChunks.stream().map((handle) -> {
                return handle.chunk;
            }).filter(Objects::nonNull));
        });
    }

    public void unloadExpired()
    {
        this.executor.execute(() -> {
            Iterator<ChunkLoadTracker.ChunkHandle> iterator = this.loadedChunks.iterator();

            while (iterator.hasNext())
            {
                ChunkLoadTracker.ChunkHandle handle = iterator.next();
                // Every chunk is ticked before its unload check, including the tick on which it
                // turns out to expire.
                handle.chunk.tick();

                if (handle.chunk.shouldUnload())
                {
                    // Saved and nulled through the handle, then removed through the iterator so
                    // the walk over the set can continue.
                    handle.unload();
                    iterator.remove();
                }
            }
        });
    }

    public void unloadAll()
    {
        // Every handle is saved before the set is emptied.
        this.loadedChunks.forEach(ChunkLoadTracker.ChunkHandle::unload);
        this.loadedChunks.clear();
    }

    /**
     * An inner class, so it reaches the owning tracker's executor and storage.
     */
    public class ChunkHandle
    {
        /**
         * Null after unload.
         */
        @Nullable
        public Chunk chunk;
        /**
         * Set by unload and never reset.
         */
        private boolean unloaded;

        public boolean isUnloaded()
        {
            return this.unloaded;
        }

        public ChunkHandle(Chunk chunk)
        {
            this.chunk = chunk;
        }

        public void withChunk(Consumer<Chunk> action)
        {
            ChunkLoadTracker.this.executor.execute(() -> {
                // The check runs when the task executes, so an unload that happens before then
                // means the action is skipped.
                if (this.chunk != null)
                {
                    action.accept(this.chunk);
                }
            });
        }

        public void unload()
        {
            this.unloaded = true;
            // Save comes before the chunk is dropped, so storage receives the last state.
            ChunkLoadTracker.this.storage.save(this.chunk);
            this.chunk = null;
        }
    }
}
