/*
 * Runs Main for "30" with a payloads file holding one chat line whose inline image is served by
 * ImageServerSupport. It then checks that the image's texture reaches the texture manager, and
 * that the image server was asked exactly once while the chat was drawn frame after frame.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The host's frame draws the overlay's chat, so a chat line from the server with an inline image fetches it once. */
class ChatHudDrawTest {
    @Test
    void aChatLineWithAnImageIsDrawnFrameAfterFrameAndItsImageAskedForOnce() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(8, 8)) {
            Path payloads = Files.createTempFile("payloads", ".txt");
            Files.writeString(payloads, "chat {\"text\":\"look\",\"image\":{\"url\":\"" + images.url() + "\",\"advance\":8}}\n");
            System.setProperty("app.server.payloads", payloads.toString());
            try {
                Main.main(new String[]{"30"});
            } finally {
                // The property is cleared in finally so that later tests starting Main don't read
                // this payloads file.
                System.clearProperty("app.server.payloads");
            }
            Minecraft minecraft = Minecraft.getInstance();
            assertTrue(ImageServerSupport.await(() -> minecraft.getTextureManager().getTexture(ImageLoader.locationOf(images.url())) != null, 5000));
            // One request despite repeated frames shows that the fetched image is reused rather
            // than fetched again per draw.
            assertEquals(1, images.requests());
        }
    }
}
