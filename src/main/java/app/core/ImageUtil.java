/*
 * Encodes a BufferedImage as PNG file bytes held in memory.
 */
package app.core;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** Image helpers of the client's cosmetics. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** The image as PNG file bytes. */
    public static byte[] toBytes(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ImageIO.write returns false when no PNG writer is found, so that case is turned into
            // an error too.
            if (!ImageIO.write(image, "png", out)) {
                throw new IOException("No PNG writer");
            }
        } catch (IOException e) {
            // Wrapped unchecked so callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
