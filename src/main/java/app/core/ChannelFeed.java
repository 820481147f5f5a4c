package app.core;

import io.netty.buffer.Unpooled;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Joins the web-socket channel to the client's {@link ChannelRegistry}: the data of every message
 * published on a channel is handed to that channel's handler as a JSON string payload, the form the
 * handlers registered by {@link Bootstrap#start()} read (byteBuf.readUtf()).
 */
public final class ChannelFeed {
    private static final Logger LOGGER = LogManager.getLogger();

    private ChannelFeed() {
    }

    /** The callback that runs the registry's handler of each channel a message was published on. */
    public static ActionCallback dispatchTo(ChannelRegistry registry) {
        return message -> {
            if (message.getChannels() == null || message.getData() == null) {
                LOGGER.warn("Dropped a published message without channels or data: {}", message);
                return;
            }
            String json = message.getData().toString();
            for (String channel : message.getChannels()) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeUtf(json);
                if (!registry.dispatch(channel, buf)) {
                    LOGGER.debug("No handler for channel {}", channel);
                }
            }
        };
    }

    /** Subscribes every channel the registry has a handler for (call after Bootstrap.start()). */
    public static ChannelSubscriber start(ChannelRegistry registry) throws IOException {
        return ChannelSubscriber.start(registry.getChannels(), dispatchTo(registry));
    }
}
