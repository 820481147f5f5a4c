/*
 * Parses a JSON string into a report holding a period in milliseconds and a list of player
 * activities. Each element of the playerActivityDto array is decoded by PlayerActivity.fromJson,
 * and a missing or non-array field leaves the list empty.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class PlayerActivityReport extends BaseResponse {
    public long periodInMillis;
    public List<PlayerActivity> playerActivities = Lists.newArrayList();
    public static PlayerActivityReport fromJson(String json) {
        PlayerActivityReport report = new PlayerActivityReport();
        JsonParser parser = new JsonParser();

        try {
            JsonObject root = parser.parse(json).getAsJsonObject();
            // -1 is passed as the fallback value for this field.
            report.periodInMillis = JsonHelper.getLong("periodInMillis", root, -1L);
            JsonElement entries = root.get("playerActivityDto");
            if(entries != null && entries.isJsonArray()) {
                for(JsonElement entryObj : entries.getAsJsonArray()) {
                    JsonObject entry = entryObj.getAsJsonObject();
                    PlayerActivity playerActivity = PlayerActivity.fromJson(entry);
                    report.playerActivities.add(playerActivity);
                }
            }
        } catch (Exception ignored) {

        }

        return report;
    }
}
