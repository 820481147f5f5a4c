package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The client's subscription on the web-socket channel: {@link WebSocketClient#connect()} opens the
 * socket, a {@link ChannelsConfig} names the channels wanted, and every {@link MessageBatch} that
 * arrives is handed, message by message, to an {@link ActionCallback}. {@link ChannelFeed} joins it
 * to the client's {@link ChannelRegistry} handlers.
 *
 * <p>The server's address is the setting "app.channels.address" ("host:port"); the client names
 * none. TLS is used as {@link WebSocketClient} decides (ports 443 and 9443).
 */
public final class ChannelSubscriber implements Closeable {
    public static final String ADDRESS_SETTING = "app.channels.address";
    public static final String PATH = "/channels";
    private static final Logger LOGGER = LogManager.getLogger();

    private final InetSocketAddress address;
    private final List<String> channels;
    private final ActionCallback callback;
    private volatile SafeWebSocketReader reader;
    private volatile boolean closed;

    public ChannelSubscriber(InetSocketAddress address, List<String> channels, ActionCallback callback) {
        this.address = address;
        this.channels = new ArrayList<>(channels);
        this.callback = callback;
    }

    /** The server address from the setting; an IOException when it is unset or malformed. */
    public static InetSocketAddress addressFromSetting() throws IOException {
        String value = System.getProperty(ADDRESS_SETTING);
        if (value == null || value.isEmpty()) {
            throw new IOException("The channel server is not set (" + ADDRESS_SETTING + ")");
        }
        int colon = value.lastIndexOf(':');
        if (colon <= 0 || colon == value.length() - 1) {
            throw new IOException("Malformed " + ADDRESS_SETTING + ": " + value);
        }
        try {
            return new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
        } catch (IllegalArgumentException e) {
            throw new IOException("Malformed " + ADDRESS_SETTING + ": " + value, e);
        }
    }

    /**
     * Subscribes the channels at the address of the setting and reads on a daemon thread until the
     * socket closes. Returns the subscriber, so the caller can close it.
     */
    public static ChannelSubscriber start(List<String> channels, ActionCallback callback) throws IOException {
        ChannelSubscriber subscriber = new ChannelSubscriber(addressFromSetting(), channels, callback);
        subscriber.open();
        Thread thread = new Thread(subscriber::readLoop, "Channel subscriber");
        thread.setDaemon(true);
        thread.start();
        return subscriber;
    }

    /** Opens the web socket and sends the subscription. */
    public void open() throws IOException {
        WebSocketClient client = new WebSocketClient(this.address);
        client.setRequestPath(PATH);
        client.setReadTimeout(0);
        Socket socket = client.connect();
        try {
            this.reader = new SafeWebSocketReader(socket);
            NbtFileIo.writeCompressed(this.reader, new ChannelsConfig(this.channels));
        } catch (IOException e) {
            this.reader = null;
            try {
                socket.close();
            } catch (IOException suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    /**
     * Reads the next message and hands a batch's messages to the callback. Returns how many
     * messages were handed on (0 for another kind of message).
     */
    public int poll() throws IOException {
        SafeWebSocketReader current = this.reader;
        if (current == null) {
            throw new IOException("Not connected");
        }
        AbstractMarker message = NbtFileIo.readCompressed(current);
        if (!(message instanceof MessageBatch)) {
            LOGGER.debug("Channel server said {}", message);
            return 0;
        }
        List<MessageBatch.PublishedMessage> messages = ((MessageBatch) message).getMessages();
        if (messages == null) {
            return 0;
        }
        for (MessageBatch.PublishedMessage published : messages) {
            this.callback.accept(published);
        }
        return messages.size();
    }

    /** Polls until the socket is closed or the server goes away. */
    public void readLoop() {
        try {
            while (!this.closed) {
                this.poll();
            }
        } catch (WebSocketDisconnectedException e) {
            LOGGER.info("Channel server closed the connection");
        } catch (IOException e) {
            if (!this.closed) {
                LOGGER.warn("Channel subscription ended", e);
            }
        }
    }

    @Override
    public void close() throws IOException {
        this.closed = true;
        SafeWebSocketReader current = this.reader;
        if (current != null) {
            current.close();
        }
    }
}
