package app.core;

import static app.core.ImageServerSupport.onClient;
import static app.core.ImageServerSupport.press;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Emotions from the service in their wheel slots, played with keys 1 to 6. */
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

    /** An emotion of the service's list in one slot; its animation moves the head from x 0 to 100 over 100 ticks. */
    private static String emotion(String id, String name, int slot) {
        String motion = "{\\\"isLoop\\\":false,\\\"stopTick\\\":100,\\\"moves\\\":[{\\\"tick\\\":0,\\\"easing\\\":\\\"linear\\\",\\\"head\\\":{\\\"x\\\":0}},"
                + "{\\\"tick\\\":100,\\\"easing\\\":\\\"linear\\\",\\\"head\\\":{\\\"x\\\":100}}]}";
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"animationJson\":\"" + motion + "\",\"slots\":[" + slot + "]}";
    }

    /** From the start, the hub loads the emotions but a broken one, the wardrobe's slot pages empty the first slot and fill the second; in the world, out of first person (F5), the emotion key opens the wheel, key 2 plays slot 2 on the local player, drawn posed and with its cape over the ticks, not restarted by key 2 again, until it moves; F5 cycles back to first person. */
    @Test
    void theEmotionKeyOpensTheWheelAndKeyTwoPlaysSlotTwoOnThePlayerUntilItMoves() throws Exception {
        Path payloads = Files.createTempFile("payloads", ".txt");
        System.setProperty("app.server.payloads", payloads.toString());
        Minecraft minecraft = Minecraft.getInstance();
        List<String> drawn = new CopyOnWriteArrayList<>();
        RenderBuffers before = minecraft.getRenderBuffers();
        minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
            @Override
            public VertexConsumer getBuffer(RenderType3 type) {
                drawn.add(type.toString());
                return super.getBuffer(type);
            }
        }));
        try (CosmeticsServer server = new CosmeticsServer()) {
            Map<String, byte[]> files = new LinkedHashMap<>();
            // "broken" has no animation: it is left out of the lists.
            files.put("emotions.json", ("[" + emotion("dance", "Dance", 0) + ",{\"id\":\"broken\",\"name\":\"Broken\",\"animationJson\":\"[]\",\"slots\":[2]},"
                    + emotion("wave", "Wave", 3) + "]").getBytes(StandardCharsets.UTF_8));
            files.put("emotion_dance.png", png());
            files.put("emotion_broken.png", png());
            files.put("emotion_wave.png", png());
            server.putEmotions(files);
            server.putPlayer("Player", Map.of("cosmetics.json", "{\"cape\":{\"id\":\"red\",\"name\":\"red\",\"renderType\":\"TEXTURE\"}}".getBytes(StandardCharsets.UTF_8), "cape_red_texture.png", png()));
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            minecraft.getWindow().setSize(854, 480);
            minecraft.getWindow().setGuiScale(1.0D);
            // As in a new process, no cosmetics are cached: earlier starts cached the local player's.
            CosmeticsLoader.clearCache();
            minecraft.runTasks();
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"300"})));
            run.start();
            try {
                // The hub loads the player's emotions.
                assertTrue(ImageServerSupport.await(() -> BaseScreen.entries.size() == 2, 5000));
                // In the wardrobe "dance", the grid's first, is chosen on the first slot's page, which empties that slot, then on the second's, which fills it (a click hits once a frame has laid out the grid).
                onClient(() -> minecraft.screen.mouseClicked(427.0D, 243.0D, 0));
                for (int slot = 0; slot < 2; slot++) {
                    double x = 49 + slot * 155;
                    onClient(() -> minecraft.screen.mouseClicked(x, 283.0D, 0));
                    EmotionSlot page = onClient(() -> (EmotionSlot) minecraft.screen);
                    assertTrue(ImageServerSupport.await(() -> minecraft.submit(() -> page.mouseClicked(60.0D, 90.0D, 0)).completeOnTimeout(false, 1, TimeUnit.SECONDS).join(), 5000));
                    assertTrue(ImageServerSupport.await(() -> !page.selecting, 5000));
                    press(256);
                }
                // Escape three times: from the wardrobe, the hub and the screen after it into the world.
                for (int i = 0; i < 3; i++) {
                    press(256);
                }
                assertNull(onClient(() -> minecraft.screen));
                // F5: the local player's emote shows in third person.
                press(294);
                // The emotion key, with no screen open: the next tick opens the wheel.
                press(66);
                assertTrue(ImageServerSupport.await(() -> minecraft.screen instanceof BookPagesScreen, 5000));
                // Key 1 is slot 0, emptied in the wardrobe: nothing is played and the wheel stays open.
                press(49);
                assertInstanceOf(BookPagesScreen.class, onClient(() -> minecraft.screen));
                // The wheel is centred in the window: the mouse on its lower left slot (4: "wave") and a click play it and close the wheel.
                onClient(() -> {
                    minecraft.screen.onMouseMoved(394.0D, 297.0D);
                    return minecraft.screen.mouseClicked(394.0D, 297.0D, 0);
                });
                assertNull(onClient(() -> minecraft.screen));
                press(66);
                assertTrue(ImageServerSupport.await(() -> minecraft.screen instanceof BookPagesScreen, 5000));
                // Key 2 is slot 1, filled with "dance" in the wardrobe; the wheel closes, the player performs it and the service is told.
                press(50);
                AnimationPlayer playing = onClient(() -> minecraft.screen == null ? minecraft.player.getCurrentEmote() : null);
                assertNotNull(playing);
                String played = "POST /emotions/play?requester=" + minecraft.sessionUuid + "&id=dance";
                assertTrue(ImageServerSupport.await(() -> server.requests.contains(played), 5000), server.requests.toString());
                // Standing still, the emote advances with the client's ticks: the frame draws the local player, its model takes the emote's pose, further on at each frame, and its cape is drawn.
                ModelPart head = ((HumanoidHeldItemLayer)minecraft.getEntityRenderDispatcher().getRenderer(minecraft.player)).getContainer().head;
                assertTrue(ImageServerSupport.await(() -> head.posX > 2.0F, 5000));
                float posed = onClient(() -> head.posX);
                assertTrue(ImageServerSupport.await(() -> head.posX > posed, 2000));
                assertTrue(ImageServerSupport.await(() -> drawn.contains("cape[minecraft:cape/red/0]"), 5000), drawn.toString());
                // Key 2 again, the emote still running: it is not restarted.
                press(66);
                assertTrue(ImageServerSupport.await(() -> minecraft.screen instanceof BookPagesScreen, 5000));
                press(50);
                assertSame(playing, onClient(() -> minecraft.screen == null ? minecraft.player.getCurrentEmote() : null));
                // Walking (W held, then released) stops it long before its 100 ticks end.
                KeyboardHandler keyboard = minecraft.keyboardHandler;
                onClient(() -> {
                    keyboard.keyPress(87, 0, 1, 0);
                    return null;
                });
                assertTrue(ImageServerSupport.await(() -> !playing.isRunning(), 2000));
                onClient(() -> {
                    keyboard.keyPress(87, 0, 0, 0);
                    return null;
                });
                assertNull(onClient(() -> minecraft.player.getCurrentEmote()));
                assertFalse(onClient(() -> minecraft.player.isRemoved()), "a living player stays in the level over the ticks");
                // F5 twice cycles back to first person.
                press(294);
                press(294);
                assertTrue(ImageServerSupport.await(() -> minecraft.options.getCameraType() == CameraPerspective.FIRST_PERSON, 2000));
                assertTrue(ImageServerSupport.await(() -> !minecraft.gameRenderer.getMainCamera().isThirdPerson(), 2000));
            } finally {
                run.join();
            }
        } finally {
            minecraft.setRenderBuffers(before);
            minecraft.options.setCameraType(CameraPerspective.FIRST_PERSON);
            System.clearProperty("app.server.payloads");
        }
    }
}
