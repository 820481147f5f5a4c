package app.core;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

/** Issue 9, jobs 1 and 3: the client's server channels' error paths and the reset channel, from Bootstrap.start(). */
class ChannelRegistryTest {
    private static FriendlyByteBuf payload(String json) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeUtf(json);
        return buf;
    }

    @Test
    void anUnknownChannelBadJsonAnUnknownTypeAndADustNotificationWithoutAUsableIconShowNothing() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        BaseScreen.reset();
        assertFalse(minecraft.channelRegistry.dispatch("no-such-channel", payload("{}")));
        String first = minecraft.channelRegistry.getChannels().get(0);
        Connection server = Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565));
        // The handler's failure is logged by the registry; the connection goes on.
        server.send(first, "not json");
        server.send(first, "{\"type\":\"stars\",\"count\":3,\"id\":\"x\"}");
        minecraft.runTasks();
        assertNull(BaseScreen.currentPopup());
        server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"\"}");
        minecraft.runTasks();
        assertNull(BaseScreen.currentPopup(), "a dust notification needs its icon id");
        try (ImageServerSupport images = new ImageServerSupport(16, 16)) {
            server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url().replace("/img.png", "/none.png") + "\"}");
            assertFalse(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 500), "an icon that does not load drops it");
        }
    }

    @Test
    void resetChannelReopensTheHubFromTheConnectingScreenOrTheHubOnly() {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        BaseScreen.addPopup((w, h, close) -> null);
        ConnectScreen.startConnecting(null, minecraft, ServerAddress.parse("127.0.0.1:25565"), new ServerEntry("a", "127.0.0.1", false));
        String third = minecraft.channelRegistry.getChannels().get(2);
        Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(third, "");
        minecraft.runTasks();
        assertTrue(minecraft.screen instanceof SplashScreen);
        assertNull(BaseScreen.currentPopup(), "reset drops pending popups");
        // On the hub it opens a fresh hub; any other screen (here the server menu) stays open.
        Screen hub = minecraft.screen;
        Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(third, "");
        minecraft.runTasks();
        assertTrue(minecraft.screen instanceof SplashScreen);
        assertNotSame(hub, minecraft.screen);
        MenuScreen menu = new MenuScreen();
        minecraft.setScreen(menu);
        Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(third, "");
        minecraft.runTasks();
        assertSame(menu, minecraft.screen);
    }
}
