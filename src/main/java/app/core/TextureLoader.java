/*
 * Decodes audio resources on the background executor in two ways. loadImageAsync reads a resource
 * fully into a SoundBuffer and caches one future per location. openAsync returns a fresh, uncached
 * decoder stream each time. releaseAll releases every cached buffer once it is ready and empties
 * the cache. preloadAll starts cached loads for a collection of sounds and waits on all of them.
 */
package app.core;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public class TextureLoader {
	private final ResourceManager resourceManager;
	/**
	 * Holds futures until releaseAll, including failed ones, so a failed load is returned again
	 * for that location until the cache is cleared.
	 */
	private final Map<ResourceLocation, CompletableFuture<SoundBuffer>> pendingTextures = Maps.newHashMap();

	public TextureLoader(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public CompletableFuture<SoundBuffer> loadImageAsync(ResourceLocation resourceLocation) {
		// Repeated calls for the same location share a single future and a single decode.
		return this.pendingTextures.computeIfAbsent(resourceLocation, (rl) -> {
			return CompletableFuture.supplyAsync(() -> {
				try {
					SoundBuffer soundBuffer;
					// All three resources close, in reverse order, right after readAll, so the
					// SoundBuffer must hold the data itself.
					try (
							ResourceHandle iresource = this.resourceManager.decode(rl);
							InputStream inputstream = iresource.openStream();
							AudioDecoder audiostream = new AudioDecoder(inputstream);
					) {
						ByteBuffer bytebuffer = audiostream.readAll();
						soundBuffer = new SoundBuffer(bytebuffer, audiostream.getFormat());
					}

					return soundBuffer;
				} catch (IOException e) {
					// Wrapping makes the future complete exceptionally instead of the executor
					// seeing a checked exception.
					throw new CompletionException(e);
				}
			}, Util.backgroundExecutor());
		});
	}

	public CompletableFuture<AudioStream> openAsync(ResourceLocation resourceLocation, boolean streaming) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				// This result is not cached, and on success the stream is not closed here. The returned
				// audio stream owns it.
				ResourceHandle iresource = this.resourceManager.decode(resourceLocation);
				InputStream inputstream = iresource.openStream();
				try {
					// A streaming request passes the stream with the AudioDecoder::new factory,
					// while a non-streaming one decodes the stream directly.
					return streaming ? new ResettableAudioStream(AudioDecoder::new, inputstream) : new AudioDecoder(inputstream);
				} catch (IOException e) {
					// If building the decoder fails, this try-with-resources closes the stream and
					// the handle, then rethrows so the outer catch wraps the error.
					try (
							ResourceHandle handle = iresource;
							InputStream stream = inputstream;
					) {
						throw e;
					}
				}
			} catch (IOException e) {
				throw new CompletionException(e);
			}
		}, Util.backgroundExecutor());
	}

	public void releaseAll() {
		this.pendingTextures.values().forEach((cf) -> {
			// Pending loads release when they finish. Failed futures skip release.
			cf.thenAccept(SoundBuffer::release);
		});
		// Clearing happens at once, so a later load for the same location starts a new decode.
		this.pendingTextures.clear();
	}

	public CompletableFuture<?> preloadAll(Collection<Sound> soundEvents) {
		// The combined future completes exceptionally if any load fails. Duplicate locations reuse
		// one cached future.
		return CompletableFuture.allOf(soundEvents.stream().map((ser) -> {
			return this.loadImageAsync(ser.getLocation());
		}).toArray((size) -> {
			return new CompletableFuture[size];
		}));
	}
}
