package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** From the hub into the wardrobe, its previews' screens, and an emotion set in a slot (a broken one left out), kept when the slot is opened again, and cleared. */
class WardrobeTest {
    @AfterEach
    void clearSetting() {
        System.clearProperty(CosmeticsService.URL_SETTING);
        BaseScreen.reset();
    }

    @Test
    void theHubOpensTheWardrobeAndASlotScreenSetsAndClearsAnEmotion() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
            String motion = "{\\\"isLoop\\\":false,\\\"stopTick\\\":20,\\\"moves\\\":[]}";
            Map<String, byte[]> files = new LinkedHashMap<>();
            // "broken"'s animation is an object with no moves: it is left out of the slot page and the wheel.
            files.put("emotions.json", ("[{\"id\":\"dance\",\"name\":\"Dance\",\"animationJson\":\"" + motion + "\",\"slots\":[0]},"
                    + "{\"id\":\"broken\",\"name\":\"Broken\",\"animationJson\":\"{\\\"hello\\\":1}\",\"slots\":[]},"
                    + "{\"id\":\"wave\",\"name\":\"Wave\",\"animationJson\":\"" + motion + "\",\"slots\":[]}]").getBytes(StandardCharsets.UTF_8));
            files.put("emotion_dance.png", png.toByteArray());
            files.put("emotion_broken.png", png.toByteArray());
            files.put("emotion_wave.png", png.toByteArray());
            server.putEmotions(files);
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.getWindow().setSize(854, 480);
            minecraft.getWindow().setGuiScale(1.0D);

            Main.main(new String[]{"1"});
            Screen hub = assertInstanceOf(SplashScreen.class, minecraft.screen);
            assertTrue(hub.mouseClicked(hub.width / 2.0D, hub.height / 2.0D + 3, 0));
            assertInstanceOf(ChooseScreen.class, minecraft.screen);

            // At this size the previews are 150 wide, 5 apart, below a 16-high label; the group sits at (48, 84).
            // Each page's back button (48, height - 36) goes back to the wardrobe.
            Class<?>[] opened = {BlockScreen.class, ListScreen.class, ItemScreen.class, ChestScreen.class};
            for (int i = 0; i < opened.length; i++) {
                minecraft.screen.mouseClicked(49 + i * 155, 101, 0);
                assertInstanceOf(opened[i], minecraft.screen);
                minecraft.screen.mouseClicked(49, minecraft.screen.height - 35, 0);
                assertInstanceOf(ChooseScreen.class, minecraft.screen);
            }
            minecraft.screen.mouseClicked(49, 101 + 150 + 32, 0);
            EmotionSlot slot = assertInstanceOf(EmotionSlot.class, minecraft.screen);

            assertTrue(ImageServerSupport.await(() -> slot.emotionList.size() == 2, 5000));
            assertEquals(2, BaseScreen.entries.size());
            String requester = "POST /emotions/slot?requester=" + minecraft.sessionUuid + "&slot=0";
            // A frame lays out the grid below the title: 4 cells of 186 from (48, 84), 2 apart; "wave" is the second.
            minecraft.nextFrame();
            assertTrue(slot.mouseClicked(240, 90, 0));
            assertTrue(ImageServerSupport.await(() -> server.requests.contains(requester + "&id=wave") && !slot.selecting, 5000));
            // The service keeps the slot: back in the wardrobe (Escape) and on the slot's page again, "wave" is marked.
            assertTrue(slot.keyPressed(256, 0, 0));
            assertInstanceOf(ChooseScreen.class, minecraft.screen).mouseClicked(49, 101 + 150 + 32, 0);
            EmotionSlot again = assertInstanceOf(EmotionSlot.class, minecraft.screen);
            assertTrue(ImageServerSupport.await(() -> again.emotionList.size() == 2, 5000));
            assertTrue(again.isSelected(again.emotionList.get(1)) && !again.isSelected(again.emotionList.get(0)));
            // Choosing the emotion that fills the slot again clears the slot.
            minecraft.nextFrame();
            assertTrue(again.mouseClicked(240, 90, 0));
            assertTrue(ImageServerSupport.await(() -> server.requests.contains(requester), 5000));
        }
    }
}
