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
    
    /**
     * Maps to the JSON key "messages".
     */
    @SerializedName("messages")
    private final List<PublishedMessage> messages;

    @Override
    public String toString()
    {
        // Replaces the Lombok toString. The labels are fixed strings.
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

        @Override
        public String toString()
        {
            // The data payload is left out of this string.
            return "Messages.PublishedMessage(a=" + getChannels() + ", a=" + getId() + ", a=" + getTimestamp() + ")";
        }
    }

}
