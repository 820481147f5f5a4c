/*
 * Parses chat styles through a Gson that has TextStyle.Serializer registered, checking animated
 * frames, their delays, the invalid-frame flag and the inline image sprite. The image loads
 * asynchronously, so the tests poll with ImageServerSupport.await. The animation frame is picked
 * from the static BidiFontRenderer.animationTime, which the tests set directly instead of waiting.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** Chat text with animated characters ("frames") and an inline image ("image"). */
class ChatTextImageTest {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(TextStyle.class, new TextStyle.Serializer()).create();

    @Test
    void framesAndAnimatedImageAreParsedAndTheImageIsLoadedFromItsAddress() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(8, 32)) {
            TextStyle style = GSON.fromJson("{\"frames\":[{\"character\":\"a\",\"delayMillis\":100},{\"character\":\"b\",\"delayMillis\":200,\"bold\":true}],"
                    + "\"image\":{\"url\":\"" + images.url() + "\",\"width\":8,\"height\":8,\"frameCount\":4,\"frameDelayMillis\":100}}", TextStyle.class);
            assertEquals(2, style.frames.length);
            assertEquals('b', style.frames[1].getCharacter());
            assertTrue(style.frames[1].getStyle().isBold());
            // totalFrameDelay sums the frame delays: 100 + 200 = 300.
            assertEquals(300L, style.totalFrameDelay);
            assertFalse(style.hasInvalidFrames);

            AnimatedModel model = style.sprite.getSprite();
            // A second getSprite call returns the same model, so the one image load serves every
            // use of the style.
            assertSame(model, style.sprite.getSprite());
            assertTrue(ImageServerSupport.await(() -> model.getRenderer() != null, 5000));
            // With frameCount 4 and frameDelayMillis 100 the cycle lasts 400 ms: time 0 shows the
            // first frame, 100 the second (a different renderer), and 400 wraps back to the first.
            BidiFontRenderer.animationTime = 0L;
            QuadRenderer first = model.getRenderer();
            BidiFontRenderer.animationTime = 100L;
            assertNotSame(first, model.getRenderer());
            BidiFontRenderer.animationTime = 400L;
            assertSame(first, model.getRenderer());
        }
    }

    @Test
    void zeroDelayFramesAreMarkedInvalidAndANonWebImageAddressShowsNothing() throws Exception {
        // A picture on this machine, reached by a file address.
        Path png = Files.createTempFile("image", ".png");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        TextStyle style = GSON.fromJson("{\"frames\":[{\"character\":\"a\",\"delayMillis\":0}],"
                + "\"image\":{\"url\":\"" + png.toUri() + "\"}}", TextStyle.class);
        // A single frame with delayMillis 0 is enough to set hasInvalidFrames.
        assertTrue(style.hasInvalidFrames);
        AnimatedModel model = style.sprite.getSprite();
        // Waiting the full 300 ms without a renderer appearing, then checking for null, shows the
        // file: address is never loaded.
        assertFalse(ImageServerSupport.await(() -> model.getRenderer() != null, 300));
        assertNull(model.getRenderer());
    }

    @Test
    void chatTextReadByTheComponentReaderAnimatesInTheClientsFontAndMeasuringLoadsNoImage() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(8, 8)) {
            // The first frame's character is empty, so it measures 0 wide; the second shows the image.
            Component text = Component.Serializer.fromJson("{\"text\":\"x\",\"frames\":[{\"character\":\"\",\"delayMillis\":50},"
                    + "{\"character\":\"y\",\"delayMillis\":50}],\"image\":{\"url\":\"" + images.url() + "\",\"advance\":7}}");
            BidiFontRenderer font = Minecraft.getInstance().font;
            BidiFontRenderer.animationTime = 0L;
            assertEquals(0, font.getWidth(text));
            // 60 ms is past the first 50 ms frame, so the second frame applies, and its measured
            // width is the image's advance of 7.
            BidiFontRenderer.animationTime = 60L;
            assertEquals(7, font.getWidth(text));
            // No request within 300 ms shows that getWidth measures from the advance alone,
            // without fetching the image.
            assertFalse(ImageServerSupport.await(() -> images.requests() > 0, 300));
        }
    }
}
