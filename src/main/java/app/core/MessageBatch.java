/*
 * Gson-mapped value types for a batch of published messages. MessageBatch wraps a list, and each
 * PublishedMessage carries channels, an id, a timestamp and a JSON payload. Each field is bound to
 * the JSON key named in its SerializedName.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

import lombok.Data;

/**
 * A batch of messages.
 */
@Data
public final class MessageBatch extends AbstractMarker
{
    
    @SerializedName("messages")
    private final List<PublishedMessage> messages;

    /**
     * Stores the given list reference as it is.
     */
    public MessageBatch(List<PublishedMessage> messages) { this.messages = messages; }
    public List<PublishedMessage> getMessages() { return this.messages; }

    @Override
    public String toString()
    {
        // Prints only the message list, under the label YB.
        return "YB(a=" + getMessages() + ")";
    }
    
    @Data
    public static final class PublishedMessage
    {
        
        @SerializedName("channels")
        private final List<String> channels;
        
        @SerializedName("id")
        private final UUID id;
        
        @SerializedName("timestamp")
        private final long timestamp;
        
        @SerializedName("data")
        private final JsonObject data;

        /**
         * All four fields are set once here and are final afterwards.
         */
        public PublishedMessage(List<String> channels, UUID id, long timestamp, JsonObject data) { this.channels = channels; this.id = id; this.timestamp = timestamp; this.data = data; }
        public List<String> getChannels() { return this.channels; }
        public UUID getId() { return this.id; }
        public long getTimestamp() { return this.timestamp; }
        public JsonObject getData() { return this.data; }

        @Override
        public String toString()
        {
            // The data payload is left out of this text, and every field is labelled "a".
            return "Messages.PublishedMessage(a=" + getChannels() + ", a=" + getId() + ", a=" + getTimestamp() + ")";
        }
    }

}
