package app.core;

import java.util.concurrent.CompletableFuture;

/**
 * Asynchronous task; the returned future completes when the work is done.
 */
public interface TextureLoadTask {
	/**
	 * Completion, and any failure, is reported only through the returned future.
	 */
	CompletableFuture<Void> load(ChunkPos columnPos, ChunkVisitor visitor);
}
