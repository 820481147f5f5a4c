package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10, jobs 3 and 4: emotions from the service in their wheel slots, played with keys 1 to 6. */
class EmoteWheelTest {
    @AfterEach
    void clearSetting() {
        System.clearProperty(CosmeticsService.URL_SETTING);
        BaseScreen.reset();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Test
    void keyTwoPlaysTheEmotionInSlotTwoAndAnEmptySlotIsIgnored() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            String motion = "{\\\"isLoop\\\":false,\\\"stopTick\\\":20,\\\"moves\\\":[]}";
            Map<String, byte[]> files = new LinkedHashMap<>();
            files.put("emotions.json", ("[{\"id\":\"dance\",\"name\":\"Dance\",\"animationJson\":\"" + motion + "\",\"slots\":[1]},"
                    + "{\"id\":\"wave\",\"name\":\"Wave\",\"animationJson\":\"" + motion + "\",\"slots\":[3]}]").getBytes(StandardCharsets.UTF_8));
            files.put("emotion_dance.png", png());
            files.put("emotion_wave.png", png());
            server.putEmotions(files);
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.sessionUuid = UUID.fromString("00000000-0000-0000-0000-000000000002");

            List<CapeRenderer<EmotionSprite, ProfileEntry>> emotions = EmotionStorage.INSTANCE.loadEmotions();
            assertEquals(2, emotions.size());
            BaseScreen.entries = emotions.stream().map(CapeRenderer::getSecond).collect(Collectors.toList());

            BookPagesScreen wheel = new BookPagesScreen();
            minecraft.setScreen(wheel);
            // Key 1 is slot 0: empty, so nothing is played and the wheel stays open.
            assertTrue(wheel.onKeyPressed(49, 0, 0));
            assertSame(wheel, minecraft.screen);
            // Key 2 is slot 1: "dance"; the wheel closes and the service is told.
            assertTrue(wheel.onKeyPressed(50, 0, 0));
            assertNull(minecraft.screen);
            String played = "POST /emotions/play?requester=00000000-0000-0000-0000-000000000002&id=dance";
            long deadline = System.currentTimeMillis() + 5000;
            while (!server.requests.contains(played) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertTrue(server.requests.contains(played), server.requests.toString());
        }
    }
}
