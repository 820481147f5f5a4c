package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The client's custom channels: a handler per channel name. The connection hands every custom
 * payload it receives to {@link #dispatch}, which runs the handler registered for that channel.
 */
public final class ChannelRegistry {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<String, Consumer<FriendlyByteBuf>> handlers = Collections.synchronizedMap(new LinkedHashMap<>());

    /** A later registration for the same channel replaces the earlier one. */
    public void register(String channel, Consumer<FriendlyByteBuf> handler) {
        this.handlers.put(channel, handler);
    }

    /** The channel names, in the order they were first registered. */
    public List<String> getChannels() {
        synchronized (this.handlers) {
            return new ArrayList<>(this.handlers.keySet());
        }
    }

    /**
     * Runs the handler of the payload's channel. Returns false, and leaves the payload unread, when
     * no handler is registered for it. A handler that throws is logged; the connection goes on.
     */
    public boolean dispatch(String channel, FriendlyByteBuf payload) {
        Consumer<FriendlyByteBuf> handler = this.handlers.get(channel);
        if (handler == null) {
            return false;
        }
        try {
            handler.accept(payload);
        } catch (RuntimeException e) {
            LOGGER.error("Failed to handle payload on channel {}", channel, e);
        }
        return true;
    }
}
