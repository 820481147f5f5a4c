/*
 * Tests the web-socket subscriber against a ChannelServer running on this machine, whose address
 * reaches the code through the ADDRESS_SETTING system property. The first test checks that reading
 * the address fails while the property is unset. It then subscribes to "news" and checks that a
 * stray text frame and a ping deliver nothing, while one published message reaches the callback
 * list. The second test drives WebSocketClient and TextWebSocket directly. It checks that a
 * request path with a space is refused, and that non-ASCII text arrives whole.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The web-socket channel, against the channel server stand-in on this machine. */
class ChannelSubscriberTest {
    /**
     * The property is process-wide, so it must be cleared after each test; otherwise a later
     * assertThrows on the unset address would find an earlier server's address.
     */
    @AfterEach
    void clearSetting() {
        System.clearProperty(ChannelSubscriber.ADDRESS_SETTING);
    }

    /**
     * Builds the {"text": text} payload that the server publishes; the assertion reads the same
     * "text" field back from the received message.
     */
    private static JsonObject data(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        return data;
    }

    @Test
    void strayTextFrameAndPingAreSkippedAGzippedMessageReadAndUnsetAddressIsRefused() throws Exception {
        // Runs before setProperty, while the setting is unset, so addressFromSetting must throw
        // IOException rather than return an address.
        assertThrows(IOException.class, ChannelSubscriber::addressFromSetting);
        try (ChannelServer server = new ChannelServer()) {
            System.setProperty(ChannelSubscriber.ADDRESS_SETTING, server.addressSetting());
            List<MessageBatch.PublishedMessage> got = new ArrayList<>();
            try (ChannelSubscriber subscriber = new ChannelSubscriber(ChannelSubscriber.addressFromSetting(), List.of("news"), got::add)) {
                subscriber.open();
                // Waits up to 5000 ms for the server to see the subscription, so the frames below
                // are sent only to a subscribed client.
                assertTrue(server.awaitSubscription(5000));
                server.sendText("not a message");
                server.ping();
                server.publish("news", data("after"), true);
                // poll returning exactly 1 shows that the text frame and the ping before the
                // published message added nothing to the list.
                assertEquals(1, subscriber.poll());
                assertEquals("after", got.get(0).getData().get("text").getAsString());
            }
        }
    }

    @Test
    void textMessagesAreReadWhole() throws Exception {
        try (ChannelServer server = new ChannelServer()) {
            System.setProperty(ChannelSubscriber.ADDRESS_SETTING, server.addressSetting());
            WebSocketClient client = new WebSocketClient(ChannelSubscriber.addressFromSetting());
            assertThrows(IllegalArgumentException.class, () -> {
                // Both calls sit inside the lambda, so the IllegalArgumentException may come from
                // either; the same client is then reused with the real PATH.
                client.setRequestPath("/a path");
                client.connect();
            });
            client.setRequestPath(ChannelSubscriber.PATH);
            try (TextWebSocket socket = new TextWebSocket(client.connect())) {
                server.sendText("h\u00e9llo");
                // The accented character is multi-byte in UTF-8, so equality shows the frame was
                // decoded as one whole text.
                assertEquals("h\u00e9llo", socket.readText());
            }
        }
    }
}
