package app.core;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Issue 9, jobs 1 and 3: the client's three server channels, from Bootstrap.start(). */
class ChannelRegistryTest {
    private static FriendlyByteBuf payload(String json) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeUtf(json);
        return buf;
    }

    @Test
    void bootstrapRegistersThreeChannelsAndUnknownChannelIsLeftAlone() {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        List<String> channels = minecraft.channelRegistry.getChannels();
        assertEquals(3, channels.size());
        assertFalse(minecraft.channelRegistry.dispatch("no-such-channel", payload("{}")));
    }

    @Test
    void unknownNotificationTypeShowsNothing() {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        BaseScreen.reset();
        String first = minecraft.channelRegistry.getChannels().get(0);
        Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(first, "{\"type\":\"stars\",\"count\":3,\"id\":\"x\"}");
        minecraft.runTasks();
        assertNull(BaseScreen.currentPopup());
    }

    @Test
    void dustNotificationShowsItsPopupAndOneWithoutIconIdIsDropped() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        BaseScreen.reset();
        String first = minecraft.channelRegistry.getChannels().get(0);
        Connection server = Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565));
        server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"\"}");
        minecraft.runTasks();
        assertNull(BaseScreen.currentPopup(), "a dust notification needs its icon id");
        try (ImageServerSupport images = new ImageServerSupport(16, 16)) {
            server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url() + "\"}");
            assertTrue(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 5000));
        }
        assertTrue(BaseScreen.currentPopup().create(800, 600, BaseScreen::closePopup) instanceof DustNotificationScreen);
        BaseScreen.reset();
    }

    @Test
    void resetChannelReopensTheHubFromTheConnectingScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        Bootstrap.start();
        BaseScreen.addPopup((w, h, close) -> null);
        ConnectScreen.startConnecting(null, minecraft, ServerAddress.parse("127.0.0.1:25565"), new ServerEntry("a", "127.0.0.1", false));
        String third = minecraft.channelRegistry.getChannels().get(2);
        Connection.open(minecraft, new java.net.InetSocketAddress("127.0.0.1", 25565)).send(third, "");
        minecraft.runTasks();
        assertTrue(minecraft.screen instanceof SplashScreen);
        assertNull(BaseScreen.currentPopup(), "reset drops pending popups");
    }

    @Test
    void notificationJsonMapsOntoNotification() {
        Notification n = new com.google.gson.Gson().fromJson("{\"type\":\"dust\",\"count\":5,\"id\":\"http://127.0.0.1/i.png\"}", Notification.class);
        assertEquals("dust", n.getType());
        assertEquals(5, n.getCount());
        assertEquals("http://127.0.0.1/i.png", n.getId());
        assertTrue(DustNotificationScreen.iconFor(n).toString().contains("dust_notification/icon/"));
    }
}
