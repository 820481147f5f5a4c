/*
 * Loads and saves a small JSON record of news state in the game directory. Instance load and save
 * delegate to static readData and writeData, which share one serializer and one file path. Read or
 * write failures are swallowed.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class RealmsPersistence {
	private static final String fileName = "realms_persistence.json";
	private static final GsonSerializer gson = new GsonSerializer();
	
	public RealmsPersistence.PersistedData load() {
		return readData();
	}

	public void save(RealmsPersistence.PersistedData data) {
		writeData(data);
	}

	public static RealmsPersistence.PersistedData readData() {
		File file = getDataFile();

		try {
			String s = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
			RealmsPersistence.PersistedData persistedData = gson.fromJson(s, RealmsPersistence.PersistedData.class);
			// An empty file or JSON null parses to null, so a fresh record is returned instead.
			return persistedData != null ? persistedData : new RealmsPersistence.PersistedData();
		} catch (IOException ioexception) {
		}

		// Reached when the file is missing or unreadable; callers get defaults: a null link and no
		// unread news.
		return new RealmsPersistence.PersistedData();
	}

	public static void writeData(RealmsPersistence.PersistedData data) {
		File file = getDataFile();

		try {
			FileUtils.writeStringToFile(file, gson.toJson(data), StandardCharsets.UTF_8);
		} catch (IOException ioexception) {
		}
	}

	private static File getDataFile() {
		return new File(Minecraft.getInstance().gameDirectory, "realms_persistence.json");
	}

	public static class PersistedData implements GsonSerializable {
		@SerializedName("newsLink")
		public String newsLink;
		@SerializedName("hasUnreadNews")
		public boolean hasUnreadNews;
	}
}
