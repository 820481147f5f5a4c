package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Issue 9, the start: a bounded run registers the client's channels, shows the hub, runs the server's payloads and the loop. */
class MainTest {
    @Test
    void aBoundedRunStartsTheClientAndShowsWhatTheServerPushes() throws Exception {
        try (ImageServerSupport images = new ImageServerSupport(16, 16)) {
            Path payloads = Files.createTempFile("payloads", ".txt");
            // The third channel resets the menu, the first brings a dust notification, the second a
            // gift; an unknown channel is left alone.
            Files.writeString(payloads, "// a run's payloads\n#3 \n"
                    + "#1 {\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url() + "\"}\n"
                    + "#2 {\"id\":1,\"boughtByName\":\"Alex\",\"productName\":\"Red cape\",\"productIconUrl\":\"" + images.url() + "\"}\n"
                    + "no-such-channel {}\n");
            System.setProperty("app.server.payloads", payloads.toString());
            try {
                Minecraft minecraft = Minecraft.getInstance();
                int before = minecraft.getFrameIndex();
                Main.main(new String[]{"3"});
                assertEquals(3, minecraft.channelRegistry.getChannels().size());
                assertTrue(minecraft.screen instanceof SplashScreen);
                assertEquals(before + 3, minecraft.getFrameIndex());
                // The server's login gave the client a level and a local player, whom the camera follows.
                assertNotNull(minecraft.level);
                assertNotNull(minecraft.player);
                assertSame(minecraft.player, minecraft.gameRenderer.getMainCamera().getTarget());

                // Both popups come, in the order their pictures arrive; the host's frame draws each
                // over the hub, and the popup's own button (centred, 248 px below its top) closes it.
                Set<Class<?>> shown = new HashSet<>();
                for (int i = 0; i < 2; i++) {
                    assertTrue(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 5000));
                    BaseScreen.Popup popup = BaseScreen.currentPopup();
                    minecraft.nextFrame();
                    shown.add(popup.create(minecraft.screen.width, minecraft.screen.height, BaseScreen::closePopup).getClass());
                    assertTrue(minecraft.screen.onMouseClicked(minecraft.screen.width / 2.0D, (minecraft.screen.height - 296) / 2 + 258.0D, 0));
                    assertNotSame(popup, BaseScreen.currentPopup());
                }
                assertEquals(Set.of(DustNotificationScreen.class, GiftNotificationScreen.class), shown);
            } finally {
                System.clearProperty("app.server.payloads");
            }
        }
    }
}
