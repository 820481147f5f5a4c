/*
 * Measures average frame rate over a fixed period and posts the result to the chat HUD. start
 * records a nanosecond timestamp; awaitFirstWindow counts frames only after the first 15 seconds,
 * and awaitSecondWindow, once 60 seconds have passed, calls reportAverageFps and then reset. Both
 * await methods treat a zero start time as idle, so they do nothing until start is called and
 * again after reset. The state they share is the start time and frame count on the single
 * INSTANCE.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class FrameRateMonitor {
    public static final FrameRateMonitor INSTANCE = new FrameRateMonitor();
    /**
     * Used both as the warm-up threshold and as the amount subtracted from elapsed time, so the
     * frame count is divided only by the seconds in which frames were counted.
     */
    private static final int FIRST_WINDOW_SECONDS = 15;
    private static final int SECOND_WINDOW_SECONDS = 45;

    private long startNanos;
    private int frameCount;

    public void start() {
        this.startNanos = Util.getNanos();
        this.frameCount = 0;
    }

    // Counts a frame once the warm-up period has passed; does nothing while not started.
    public void awaitFirstWindow(long now) {
        if (this.startNanos != 0L) {
            long elapsed = now - this.startNanos;
            if (elapsed >= TimeUnit.SECONDS.toNanos(FIRST_WINDOW_SECONDS)) {
                this.frameCount++;
            }
        }
    }

    // Reports and resets once the measurement has run for 60 seconds.
    public void awaitSecondWindow(long now) {
        if (this.startNanos != 0L) {
            long elapsed = now - this.startNanos;
            if (elapsed >= TimeUnit.SECONDS.toNanos(60L)) {
                this.reportAverageFps();
                this.reset();
            }
        }
    }

    public void reportAverageFps() {
        // Elapsed time is taken at this call, not from the `now` passed to awaitSecondWindow.
        // Example: 60 s elapsed gives adjusted 45 s, and 2700 frames give 60.0 fps.
        double elapsedSeconds = (Util.getNanos() - this.startNanos) / 1_000_000_000.0;
        double adjusted = elapsedSeconds - FIRST_WINDOW_SECONDS;
        double fps = this.frameCount / adjusted;
        // The cast truncates, so 59.9 is shown as 59.
        int avgFps = (int) fps;

        ChatHud chat = Minecraft.getInstance().gui.getChat();
        chat.addMessageWithTimestamp(new LiteralText2(decodeText21()));
        // The short decoded text is the format pattern applied to the adjusted seconds.
        chat.addMessageWithTimestamp(
            new LiteralText2("§eTotal frames: " + this.frameCount + "/" + String.format(Locale.ROOT, decodeText4(), adjusted) + " s"));

        LiteralText2 suggestion = new LiteralText2("§eAverage FPS: " + avgFps + " (click to copy)");
        suggestion
            .setStyle(suggestion.getStyle()
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new LiteralText2(decodeTextUtf8())))
                .withClickEvent(new ClickEvent(
                    ClickEvent.Action.COPY_TO_CLIPBOARD, "Average FPS in " + (int) adjusted + " s: " + avgFps)));
        chat.addMessageWithTimestamp(suggestion);
    }

    public void reset() {
        this.startNanos = 0L;
        this.frameCount = 0;
    }

    private static String decodeText21() {
        long[] encrypted = {7368422543496383967L, 5912865721847707981L, 2333366274263714409L};
        byte[] decrypted = decodeBytes(encrypted, 2333366459569318429L);
        // Three longs unpack to 24 bytes, and only the first 21 are kept.
        decrypted = Arrays.copyOf(decrypted, 21);
        return new String(decrypted, 0, 21, StandardCharsets.UTF_8);
    }

    private static String decodeText4() {
        long[] encrypted = {-3650745407563034015L};
        byte[] decrypted = decodeBytes(encrypted, -3650745409071858620L);
        // One long unpacks to 8 bytes; the first 4 are kept and decoded with the platform default
        // charset.
        decrypted = Arrays.copyOf(decrypted, 4);
        return new String(decrypted, 0, 4);
    }

    private static String decodeTextUtf8() {
        long[] encrypted = {56749500427345729L, 1358569013376699555L};
        byte[] decrypted = decodeBytes(encrypted, 7758281807799564419L);
        // All 16 unpacked bytes are decoded, trailing ones included.
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    // XORs each value with the key and unpacks it into little-endian bytes.
    private static byte[] decodeBytes(long[] encrypted, long key) {
        byte[] data = new byte[encrypted.length * 8];
        for (int i = 0; i < encrypted.length; i++) {
            long value = encrypted[i] ^ key;
            for (int j = 0; j < 8; j++) {
                // Byte j of the XORed value lands at offset i*8+j, so the output length is always
                // eight times the input count.
                data[i * 8 + j] = (byte) ((value >> (j * 8)) & 0xFF);
            }
        }
        return data;
    }
}
