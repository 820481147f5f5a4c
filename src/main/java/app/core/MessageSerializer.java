package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON form of the messages on the web-socket channel. Each message is one object
 * {"type": NAME, "data": {...}}, where NAME says which {@link AbstractMarker} the data is:
 * "subscribe" ({@link ChannelsConfig}, the channels a client wants), "channels"
 * ({@link ChannelList}, the channels the server confirms) and "messages" ({@link MessageBatch},
 * messages published on those channels).
 */
public final class MessageSerializer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Class<? extends AbstractMarker>> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("subscribe", ChannelsConfig.class);
        TYPES.put("channels", ChannelList.class);
        TYPES.put("messages", MessageBatch.class);
    }

    private MessageSerializer() {
    }

    /** The name a message of that class is sent under, or null for a class that is not a message. */
    public static String typeOf(Class<? extends AbstractMarker> type) {
        for (Map.Entry<String, Class<? extends AbstractMarker>> entry : TYPES.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Reads one message; an unknown type or malformed JSON is an IOException. */
    public static AbstractMarker readMessage(Reader reader) throws IOException {
        JsonObject root;
        try {
            JsonElement element = JsonParser.parseReader(reader);
            if (!element.isJsonObject()) {
                throw new IOException("A message must be a JSON object");
            }
            root = element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new IOException("Malformed message", e);
        }
        JsonElement typeElement = root.get("type");
        if (typeElement == null || !typeElement.isJsonPrimitive()) {
            throw new IOException("Message without a type");
        }
        Class<? extends AbstractMarker> type = TYPES.get(typeElement.getAsString());
        if (type == null) {
            throw new IOException("Unknown message type " + typeElement.getAsString());
        }
        JsonElement data = root.get("data");
        try {
            AbstractMarker message = GSON.fromJson(data == null ? new JsonObject() : data, type);
            if (message == null) {
                throw new IOException("Empty " + typeElement.getAsString() + " message");
            }
            return message;
        } catch (JsonParseException e) {
            throw new IOException("Malformed " + typeElement.getAsString() + " message", e);
        }
    }

    /** Writes one message; the writer is flushed, not closed. */
    public static void writeMessage(AbstractMarker message, Writer writer) throws IOException {
        String type = typeOf(message.getClass());
        if (type == null) {
            throw new IOException("Not a channel message: " + message.getClass().getName());
        }
        JsonObject root = new JsonObject();
        root.addProperty("type", type);
        root.add("data", GSON.toJsonTree(message));
        writer.write(GSON.toJson(root));
        writer.flush();
    }
}
