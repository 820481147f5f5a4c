package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Issue 9, the start: a bounded run registers the client's channels, shows the hub and runs the loop. */
class MainTest {
    @Test
    void aBoundedRunStartsTheClientAndStopsAfterTheFrames() throws Exception {
        Path payloads = Files.createTempFile("payloads", ".txt");
        // The third channel resets the menu; an unknown channel is left alone.
        Files.writeString(payloads, "// a run's payloads\n#3 \nno-such-channel {}\n");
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
        } finally {
            System.clearProperty("app.server.payloads");
        }
    }
}
