package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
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

    /** An emotion of the service's list in one slot; its animation holds the torso at x. */
    private static String emotion(String id, String name, int x, int slot) {
        String motion = "{\\\"isLoop\\\":false,\\\"stopTick\\\":100,\\\"moves\\\":[{\\\"tick\\\":0,\\\"easing\\\":\\\"constant\\\",\\\"torso\\\":{\\\"x\\\":" + x + "}}]}";
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"animationJson\":\"" + motion + "\",\"slots\":[" + slot + "]}";
    }

    @Test
    void keyTwoOverTheRunningClientPlaysTheEmotionInSlotTwoOnThePlayerAndAnEmptySlotIsIgnored() throws Exception {
        Path payloads = Files.createTempFile("payloads", ".txt");
        System.setProperty("app.server.payloads", payloads.toString());
        Minecraft minecraft = Minecraft.getInstance();
        try (CosmeticsServer server = new CosmeticsServer()) {
            Map<String, byte[]> files = new LinkedHashMap<>();
            files.put("emotions.json", ("[" + emotion("dance", "Dance", 2, 1) + "," + emotion("wave", "Wave", 3, 3) + "]").getBytes(StandardCharsets.UTF_8));
            files.put("emotion_dance.png", png());
            files.put("emotion_wave.png", png());
            server.putEmotions(files);
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            minecraft.sessionUuid = UUID.fromString("00000000-0000-0000-0000-000000000002");
            List<ProfileEntry> emotions = EmotionStorage.INSTANCE.loadEmotions().stream().map(CapeRenderer::getSecond).toList();
            assertEquals(2, emotions.size());
            minecraft.options.setCameraType(CameraPerspective.THIRD_PERSON_BACK); // the local player's emote shows in third person
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"120"})));
            run.start();
            try {
                // On the client's thread, once the login gave the player: the wheel is opened over the
                // running client, as its key binding (not in the tree) would, showing the emotions by slot.
                BookPagesScreen wheel = minecraft.submit(() -> {
                    BaseScreen.entries = emotions;
                    BookPagesScreen opened = new BookPagesScreen();
                    minecraft.setScreen(opened);
                    return opened;
                }).get(10, TimeUnit.SECONDS);
                // Key 1 is slot 0: empty, so nothing is played and the wheel stays open.
                assertTrue(minecraft.submit(() -> wheel.onKeyPressed(49, 0, 0)).get(10, TimeUnit.SECONDS));
                assertSame(wheel, minecraft.submit(() -> minecraft.screen).get(10, TimeUnit.SECONDS));
                // Key 2 is slot 1: "dance" (torso at x 2); the wheel closes, the player performs it and the service is told.
                AnimationPlayer playing = minecraft.submit(() -> wheel.onKeyPressed(50, 0, 0) ? minecraft.player.getCurrentEmote() : null).get(10, TimeUnit.SECONDS);
                assertNull(minecraft.submit(() -> minecraft.screen).get(10, TimeUnit.SECONDS));
                assertNotNull(playing);
                assertEquals(2.0F, playing.getPosition().getX(), 1e-6);
                String played = "POST /emotions/play?requester=00000000-0000-0000-0000-000000000002&id=dance";
                long deadline = System.currentTimeMillis() + 5000;
                while (!server.requests.contains(played) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20);
                }
                assertTrue(server.requests.contains(played), server.requests.toString());
            } finally {
                run.join();
            }
        } finally {
            minecraft.options.setCameraType(CameraPerspective.FIRST_PERSON);
            System.clearProperty("app.server.payloads");
        }
    }
}
