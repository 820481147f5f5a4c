/*
 * Reads a frame count and a frame delay from a nested JSON object, then cuts a vertically stacked
 * image into equal frames. fromJson returns empty when the key is absent; otherwise the
 * constructor reads both integers and rejects any value below 1. splitFrames decodes the image,
 * checks that its height divides evenly by the frame count, and encodes each strip back to bytes.
 * The JSON keys and the null-image message are rebuilt at runtime by decodeBytes.
 */
package app.core;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

public final class TextureAnimation {
    /**
     * Computed once at class load; fromJson calls unpackKey itself rather than reading this field.
     */
    private static final String ENCODED_KEY = unpackKey();
    private final int frameCount;
    private final int frameDelay;
    public static int tamperFlag;

    private TextureAnimation(final JsonObject encodedName) {
        this.frameCount = GsonHelper.getAsInt(encodedName, unpackName());
        this.frameDelay = GsonHelper.getAsInt(encodedName, unpackPath());

        // Requiring at least 1 means splitFrames never divides by zero.
        if (this.frameCount < 1)
            throw new IllegalArgumentException("Invalid frame count " + this.frameCount);

        if (this.frameDelay < 1)
            throw new IllegalArgumentException("Invalid frame delay " + this.frameDelay);
    }

    public static Optional<TextureAnimation> fromJson(final JsonObject jsonObject) {
        return jsonObject.has(unpackKey()) ? Optional.of(new TextureAnimation(GsonHelper.getAsJsonObject(jsonObject, unpackKey())))
                : Optional.empty();
    }

    public List<byte[]> splitFrames(final byte[] encodedPath) throws IOException {
        // ImageIO returns null for bytes it cannot decode, which becomes a NullPointerException
        // with the unpacked message.
        final var texture = Objects.requireNonNull(ImageIO.read(new ByteArrayInputStream(encodedPath)), unpackSuffix());

        // Example: a 64-pixel-tall image with 4 frames gives 16-pixel strips. With 3 frames, 64/3
        // is 21 and 21*3 is 63, so the image is rejected.
        final int partHeight = texture.getHeight() / this.getFrameCount();
        if (partHeight * this.getFrameCount() != texture.getHeight()) {
            throw new IllegalArgumentException(
                "Invalid frame count or texture height (" + this.getFrameCount() + ", " + texture.getHeight() + ")");
        }
        // The work runs in parallel, but collecting an ordered range keeps the frames in
        // top-to-bottom order.
        return IntStream.range(0, this.getFrameCount()).parallel()
            .mapToObj(i -> ImageUtil.toBytes(texture.getSubimage(0, i * partHeight, texture.getWidth(), partHeight))).collect(Collectors.toList());
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public int getFrameDelay() {
        return this.frameDelay;
    }

    /**
     * Each long is XORed with the key and split into 8 bytes, so two longs give 16 bytes. Callers
     * trim with Arrays.copyOf when the text is shorter.
     */
    private static byte[] decodeBytes(final long[] encryptedLongs, final long randomLong) {
        final var result = new byte[encryptedLongs.length * 8];

        for (int longIndex = 0; longIndex < encryptedLongs.length; longIndex++) {
            // Decrypt the current long
            final long decryptedLong = encryptedLongs[longIndex] ^ randomLong;

            // Extract each byte from the decrypted long and store it in the output array
            for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
                // Shifting by byteIndex*8 and masking stores the least significant byte first.
                result[longIndex * 8 + byteIndex] = (byte) ((decryptedLong >> (byteIndex * 8)) & 0xFF);
            }
        }

        return result;
    }

    private static String unpackName() {
        // Keeps only the first 11 decoded bytes; new String uses the platform default charset.
        return new String(Arrays.copyOf(
            decodeBytes(new long[]{
                -6335107990957366366L, -4073941554301337679L
            }, -4073941554297957948L),
            11
        ));
    }

    private static String unpackPath() {
        return new String(Arrays.copyOf(
            decodeBytes(new long[]{
                2022727684806613816L, 1520556501555939378L, 8752309892177336887L
            }, 8752309892177357150L),
            18
        ));
    }

    private static String unpackKey() {
        // All 16 decoded bytes become the string, with no trimming.
        return new String(decodeBytes(
            new long[]{
                528430264902447229L,
                604989259309476707L
            },
            7352746459457651213L
        ));
    }

    private static String unpackSuffix() {
        return new String(Arrays.copyOf(
            decodeBytes(new long[]{
                -6448935852482985488L,
                -8754474189954053427L
            }, -8726658386372923463L),
            15
        ));
    }

}
