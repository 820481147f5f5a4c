/*
 * Holds a possibly null GameProfile and converts it to and from JSON with "uuid" and "name"
 * properties.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class ProfileHolder extends NullableHolder<GameProfile> {

	public ProfileHolder(GameProfile objectIn) {
		super(objectIn);
	}

	public ProfileHolder(JsonObject objectIn) {
		super(profileFromJson(objectIn));
	}

	@Override
	protected void writeJson(JsonObject jsonObject) {
		// A null profile writes nothing, and a profile with no id writes an empty uuid string.
		if (getValue() != null) {
			jsonObject.addProperty("uuid", getValue().getId() == null ? "" : getValue().getId().toString());
			jsonObject.addProperty("name", getValue().getName());
		}
	}

	/**
	 * Returns null when either property is missing or the uuid text does not parse; any Throwable
	 * from parsing is caught.
	 */
	private static GameProfile profileFromJson(JsonObject jsonObject)
	{
		if (!jsonObject.has("uuid") || !jsonObject.has("name"))
		{
			return null;
		}
		else
		{
			String uuid = jsonObject.get("uuid").getAsString();
			UUID id;

			try
			{
				id = UUID.fromString(uuid);
			}
			catch (Throwable e)
			{
				return null;
			}

			return new GameProfile(id, jsonObject.get("name").getAsString());
		}
	}
}
