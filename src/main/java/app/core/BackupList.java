/*
 * Builds a BackupList from a JSON string by reading the top-level "backups" array and converting
 * each element with BackupInfo.fromJson. The result is never null, since backups starts as an
 * empty list. A parse failure is logged and keeps whatever entries were added before it.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BackupList extends BaseResponse {
    private static final Logger LOGGER = LogManager.getLogger();
    public List<BackupInfo> backups;

    public static BackupList parse(String json) {
        JsonParser parser = new JsonParser();
        BackupList backupList = new BackupList();
        backupList.backups = Lists.newArrayList();

        try {
            // A missing "backups" key gives null here, and the exception that follows lands in the
            // catch; a value that is present but not an array leaves the list empty.
            JsonElement element = parser.parse(json).getAsJsonObject().get("backups");
            if (element.isJsonArray()) {
                for(JsonElement backupElement : element.getAsJsonArray()) {
                    backupList.backups.add(BackupInfo.fromJson(backupElement));
                }
            }
        } catch (Exception e) {
            LOGGER.error("Could not parse BackupList: {}", e.getMessage());
        }

        return backupList;
    }
}
