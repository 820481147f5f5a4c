package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads an image from its address (http or https only): the download and decoding run in the
 * background, the texture is registered on the client thread (as {@link NativeBufferLoader} must
 * be), under a location derived from the address. A failed load completes the future exceptionally
 * and is logged; callers that only act on success (thenAccept) then simply show nothing.
 */
public final class ImageLoader {
    /** Images larger than this are refused. */
    public static final int MAX_BYTES = 4 * 1024 * 1024;
    private static final int TIMEOUT = 10000;
    private static final Logger LOGGER = LogManager.getLogger();

    private ImageLoader() {
    }

    public static CompletableFuture<NativeBufferLoader> load(String url) {
        return load(url, Function.identity());
    }

    /** Loads the image and hands it to transform (e.g. to rescale it) before it becomes a texture. */
    public static CompletableFuture<NativeBufferLoader> load(String url, Function<NativeImage, NativeImage> transform) {
        CompletableFuture<NativeImage> image = CompletableFuture.supplyAsync(() -> {
            try (InputStream in = new ByteArrayInputStream(download(url))) {
                return transform.apply(NativeImage.read(in));
            } catch (IOException e) {
                throw new CompletionException(e);
            }
        }, Util.backgroundExecutor());
        CompletableFuture<NativeBufferLoader> texture = image.thenApplyAsync(
                decoded -> NativeBufferLoader.fromImage(locationOf(url), decoded), Minecraft.getInstance());
        texture.exceptionally(error -> {
            LOGGER.warn("Could not load image {}: {}", url, error.getCause() != null ? error.getCause().toString() : error.toString());
            return null;
        });
        return texture;
    }

    /** The texture location an address is registered under. */
    public static ResourceLocation locationOf(String url) {
        return new ResourceLocation("app", "remote/" + UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)));
    }

    /** The bytes at the address; anything but an http(s) address answering 200 is an IOException. */
    static byte[] download(String url) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("Malformed image address " + url, e);
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            throw new IOException("Not an http(s) image address: " + url);
        }
        URLConnection connection = uri.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != 200) {
                throw new IOException("Image address answered " + code + ": " + url);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (out.size() > MAX_BYTES) {
                    throw new IOException("Image too large: " + url);
                }
            }
            return out.toByteArray();
        }
    }
}
