package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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
        byte[] bytes = this.images.get(url);
        if (bytes == null) {
            try (InputStream in = new URL(url).openStream()) {
                bytes = in.readAllBytes();
            }
            this.images.put(url, bytes);
        }
        return NativeImage.read(new ByteArrayInputStream(bytes));
    }
}
