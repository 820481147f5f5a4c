package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * A notification pushed by the game server on the notification channel, read from its JSON by
 * Gson. The type says what it is about ("dust" for dust credited to the player), count how much,
 * and id identifies its icon.
 */
public final class Notification {
    public static final String TYPE_DUST = "dust";

    @SerializedName("type")
    private String type;
    @SerializedName("count")
    private int count;
    @SerializedName("id")
    private String id;

    public String getType() {
        return this.type;
    }

    public int getCount() {
        return this.count;
    }

    public String getId() {
        return this.id;
    }
}
