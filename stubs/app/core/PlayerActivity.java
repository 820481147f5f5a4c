// Stand-in for the base game's player activity entry of the online-world service (host class, not rebuilt): who joined and left when.
package app.core;

import com.google.gson.JsonObject;

public class PlayerActivity {
    public String profileUuid;
    public long joinTime;
    public long leaveTime;

    public static PlayerActivity fromJson(JsonObject object) {
        PlayerActivity activity = new PlayerActivity();
        activity.profileUuid = JsonHelper.getString("profileUuid", object, null);
        activity.joinTime = JsonHelper.getLong("joinTime", object, Long.MIN_VALUE);
        activity.leaveTime = JsonHelper.getLong("leaveTime", object, Long.MIN_VALUE);
        return activity;
    }
}
