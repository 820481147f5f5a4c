package app.core;

import static app.core.ImageServerSupport.onClient;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/** The client's server channels' error paths and the reset channel, from Bootstrap.start(). */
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
        // An empty icon id is refused before any load (a load of it would fail too, with another log line).
        assertTrue(logged(BaseScreen.class, () -> server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"\"}"))
                .contains("Dust notification without an icon id"));
        try (ImageServerSupport images = new ImageServerSupport(16, 16)) {
            server.send(first, "{\"type\":\"stars\",\"count\":3,\"id\":\"" + images.url() + "\"}");
            assertFalse(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 1000), "only a dust notification has a popup");
            server.send(first, "{\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url().replace("/img.png", "/none.png") + "\"}");
            assertFalse(ImageServerSupport.await(() -> BaseScreen.currentPopup() != null, 500), "an icon that does not load drops it");
        }
    }

    /** The messages the class logs while the action runs. */
    private static List<String> logged(Class<?> type, Runnable action) {
        org.apache.logging.log4j.core.Logger logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(type);
        List<String> messages = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("logged", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                messages.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        logger.addAppender(appender);
        try {
            action.run();
        } finally {
            logger.removeAppender(appender);
        }
        return messages;
    }

    /** Waits, at most 5 s, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        return condition.getAsBoolean();
    }

    /**
     * From the start, with the web-socket channel: the third channel (the menu reset) drops the popups and keeps a menu the
     * user opened; the server's login line resets the connecting screen the user's join opened into a fresh hub, and a reset
     * over the hub opens a fresh one.
     */
    @Test
    void theResetChannelDropsThePopupsAndReopensTheConnectingScreenOrTheHubAsAFreshHub() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("Lobby", "127.0.0.1:25570", false));
        saved.save();
        Path payloads = Files.createTempFile("payloads", ".txt");
        Files.writeString(payloads, "#3\n"); // the game server resets the menu as it logs the client in
        try (ChannelServer channels = new ChannelServer(); ImageServerSupport images = new ImageServerSupport(16, 16)) {
            System.setProperty(ChannelSubscriber.ADDRESS_SETTING, channels.addressSetting());
            System.setProperty(Connection.PAYLOADS_SETTING, payloads.toString());
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"150"})));
            run.start();
            assertTrue(channels.awaitSubscription(5000));
            List<String> names = minecraft.channelRegistry.getChannels();
            // The hub's first button opens the menu; a dust notification comes over it, then the reset.
            MenuScreen menu = onClient(() -> {
                Screen hub = minecraft.screen;
                assertTrue(hub.mouseClicked(hub.width / 2.0D, hub.height / 2.0D - 12.0D, 0));
                return (MenuScreen) minecraft.screen;
            });
            channels.publish(names.get(0), JsonParser.parseString("{\"type\":\"dust\",\"count\":5,\"id\":\"" + images.url() + "\"}").getAsJsonObject(), false);
            assertTrue(until(() -> BaseScreen.currentPopup() != null));
            channels.publish(names.get(2), new JsonObject(), false);
            assertTrue(until(() -> BaseScreen.currentPopup() == null), "the reset drops the popups");
            assertSame(menu, onClient(() -> minecraft.screen), "a menu other than the hub stays");
            // A click on the server's row, then on its join button: the login's "#3" line replaces the connecting screen.
            onClient(() -> {
                ScrollableEntryList list = (ScrollableEntryList) menu.children().stream().filter(c -> c instanceof ScrollableEntryList).findFirst().orElseThrow();
                return menu.mouseClicked(list.getRowLeft() + 10.0D, list.getRowTop(0) + 10.0D, 0);
            });
            onClient(() -> {
                ActionButton join = (ActionButton) menu.children().stream().filter(c -> c instanceof ActionButton).findFirst().orElseThrow();
                return menu.mouseClicked(join.x + 1.0D, join.y + 1.0D, 0);
            });
            Screen hub = onClient(() -> minecraft.level != null ? minecraft.screen : null);
            assertInstanceOf(SplashScreen.class, hub);
            channels.publish(names.get(2), new JsonObject(), false);
            assertTrue(until(() -> minecraft.level != null && minecraft.screen instanceof SplashScreen && minecraft.screen != hub), "a reset over the hub opens a fresh one");
            run.join();
        } finally {
            System.clearProperty(ChannelSubscriber.ADDRESS_SETTING);
            System.clearProperty(Connection.PAYLOADS_SETTING);
        }
    }
}
