/*
 * Builds a backup record from a JSON object. It reads the id, last-modified date, size and a
 * metadata map whose keys are rewritten as readable labels. Parse errors are logged, and the
 * object is returned with whatever fields were filled before the failure.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BackupInfo extends BaseResponse {
	private static final Logger LOGGER = LogManager.getLogger();
	public String backupId;
	public Date lastModified;
	public long size;
	private boolean finished;
	public Map<String,String> metadata = Maps.newHashMap();
	public Map<String,String> extraMetadata = Maps.newHashMap();

	public static BackupInfo fromJson(JsonElement json) {
		// The object cast is outside the try, so input that is not a JSON object throws to the
		// caller.
		JsonObject jsonObject = json.getAsJsonObject();
		BackupInfo backup = new BackupInfo();

		try {
			backup.backupId = JsonHelper.getString("backupId", jsonObject, "");
			backup.lastModified = JsonHelper.getDate("lastModifiedDate", jsonObject);
			backup.size = JsonHelper.getLong("size", jsonObject, 0L);
			if (jsonObject.has("metadata")) {
				for(Map.Entry<String,JsonElement> entry : jsonObject.getAsJsonObject("metadata").entrySet()) {
					// Null values are skipped. A nested object or array value makes getAsString
					// throw, and the catch then ends the parse early.
					if (!entry.getValue().isJsonNull()) {
						backup.metadata.put(prettifyKey(entry.getKey()), entry.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Could not parse Backup: {}", e.getMessage());
		}

		return backup;
	}

	private static String prettifyKey(String s) {
		// The key is split on underscores, and each non-empty part except "of" is capitalised,
		// followed by one space. For example, "size_of_world" becomes "Size of World " with a
		// trailing space. Empty parts, as in "a__b", are dropped.
		String[] ss = s.split("_");
		StringBuilder sb = new StringBuilder();

		for(String part : ss) {
			if (part != null && part.length() >= 1) {
				if ("of".equals(part)) {
					sb.append(part).append(" ");
				} else {
					sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(" ");
				}
			}
		}

		return sb.toString();
	}

	public boolean getFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
