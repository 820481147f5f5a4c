package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Images that the client's notifications and shop show, fetched by their URL (given by the server)
 * and kept in memory, so each URL is downloaded once. Loading blocks the calling thread.
 */
public final class ImageCache {
    public static final ImageCache INSTANCE = new ImageCache();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** A new image is decoded on every call; the bytes are cached. An empty URL is an error. */
    public NativeImage load(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No image URL");
        }
        byte[] bytes;
        try {
            // A second caller of a URL being downloaded waits for that download; a failed one is not kept.
            bytes = this.images.computeIfAbsent(url, key -> {
                try (InputStream in = new URL(key).openStream()) {
                    return in.readAllBytes();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        return NativeImage.read(new ByteArrayInputStream(bytes));
    }
}
