package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** A bounded run registers the client's channels, shows the hub, runs the server's payloads and the loop. */
class MainTest {
    @Test
    void aBoundedRunStartsTheClientAndShowsWhatTheServerPushes() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(16, 16)) {
            Path payloads = Files.createTempFile("payloads", ".txt");
            // The third channel resets the menu, the first brings a dust notification, the second a
            // gift; a chat line whose image has no url is logged and the next lines still come; an
            // unknown channel is left alone.
            Files.writeString(payloads, "// a run's payloads\n#3 \nchat {\"text\":\"x\",\"image\":{}}\n"
                    + "#1 {\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url() + "\"}\n"
                    + "#2 {\"id\":1,\"boughtByName\":\"Alex\",\"productName\":\"Red cape\",\"productIconUrl\":\"" + images.url() + "\"}\n"
                    + "no-such-channel {}\n");
            System.setProperty("app.server.payloads", payloads.toString());
            try {
                Minecraft minecraft = Minecraft.getInstance();
                int before = minecraft.getFrameIndex();
                // The first frame, in the world the login gave: Escape twice (the hub, the screen after it), then W held over the run's ticks.
                Vec32[] start = new Vec32[1];
                ClientPlayer[] player = new ClientPlayer[1];
                minecraft.execute(() -> {
                    minecraft.keyboardHandler.keyPress(256, 0, 1, 0);
                    minecraft.keyboardHandler.keyPress(256, 0, 1, 0);
                    player[0] = minecraft.player;
                    start[0] = minecraft.player.position();
                    minecraft.keyboardHandler.keyPress(87, 0, 1, 0);
                });
                Main.main(new String[]{"20"});
                minecraft.keyboardHandler.keyPress(87, 0, 0, 0);
                assertEquals(3, minecraft.channelRegistry.getChannels().size());
                assertTrue(minecraft.screen instanceof SplashScreen);
                assertEquals(before + 20, minecraft.getFrameIndex());
                // The server's login gave the client a level and a local player, whom the camera followed.
                Camera camera = minecraft.gameRenderer.getMainCamera();
                // The login put the player at the level's spawn (y 64); over the ticks the camera rose to the player's eyes.
                assertTrue(player[0].getEyeHeight() > 1.0F, "a player's eyes are above its feet");
                assertEquals(64.0D + player[0].getEyeHeight(), camera.getPosition().y, 0.1D);
                assertEquals(player[0].getX(), camera.getPosition().x, 1e-6D);
                double walked = player[0].position().distanceTo(start[0]);
                assertTrue(walked > 0.1D && walked < 1000.0D, "W moves the player by blocks, not " + walked);
                assertNull(minecraft.level);
                assertNull(minecraft.player);

                // Both popups come, in the order their pictures arrive; the host's frame draws each
                // over the hub, and the popup's own button (centred, 248 px below its top) closes it.
                Set<Class<?>> shown = new HashSet<>();
                for (int i = 0; i < 2; i++) {
                    assertTrue(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 5000));
                    BaseScreen.Popup popup = BaseScreen.currentPopup();
                    minecraft.nextFrame();
                    shown.add(popup.create(minecraft.screen.width, minecraft.screen.height, BaseScreen::closePopup).getClass());
                    assertTrue(minecraft.screen.mouseClicked(minecraft.screen.width / 2.0D, (minecraft.screen.height - 296) / 2 + 258.0D, 0));
                    assertNotSame(popup, BaseScreen.currentPopup());
                }
                assertEquals(Set.of(DustNotificationScreen.class, GiftNotificationScreen.class), shown);
                // Escape closes the hub to the next (blank) screen.
                minecraft.keyboardHandler.keyPress(256, 0, 1, 0);
                assertInstanceOf(NextScreen.class, minecraft.screen);
            } finally {
                System.clearProperty("app.server.payloads");
            }
        }
    }

    /** The launcher gives the session with the user at the start, so the wardrobe's emotions are asked for from the hub, with no server joined. */
    @Test
    void theWardrobeAsksForTheEmotionsWithTheLaunchersSession() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.sessionUuid = null; // as a client the launcher starts
            minecraft.getWindow().setSize(854, 480);
            minecraft.getWindow().setGuiScale(1.0D);
            Main.main(new String[]{"1"});
            Screen hub = minecraft.screen;
            assertTrue(hub.mouseClicked(hub.width / 2.0D, hub.height / 2.0D + 3, 0));
            // The wardrobe's emotions preview (below the first row of previews) opens the slot's emotion page.
            minecraft.screen.mouseClicked(49, 101 + 150 + 32, 0);
            assertInstanceOf(EmotionSlot.class, minecraft.screen);
            String asked = "GET /emotions?requester=" + minecraft.getUser().toGameProfile().getId();
            assertTrue(ImageServerSupport.await(() -> server.requests.contains(asked), 5000), server.requests.toString());
        } finally {
            System.clearProperty(CosmeticsService.URL_SETTING);
        }
    }
}
