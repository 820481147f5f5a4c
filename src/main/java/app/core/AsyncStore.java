/*
 * Declares a store that loads a TaggedList for a ChunkPos as a future and saves lists back; its
 * close does nothing unless overridden.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public interface AsyncStore<T> extends AutoCloseable {
   CompletableFuture<TaggedList<T>> load(ChunkPos pos);

   void save(TaggedList<T> data);

   void setAsync(boolean async);

   @Override
   default void close() throws IOException {
   }
}
