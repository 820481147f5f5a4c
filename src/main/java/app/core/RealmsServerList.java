/*
 * Parses a JSON server list into RealmsServer entries. The result is never null: on any error the
 * message is logged and the list holds whatever was parsed before the failure.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RealmsServerList extends BaseResponse {
	private static final Logger LOGGER = LogManager.getLogger();
	public List<RealmsServer> servers;

	public static RealmsServerList parse(String json) {
		RealmsServerList realmsServerList = new RealmsServerList();
		realmsServerList.servers = Lists.newArrayList();
		try {
			JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
			// A missing "servers" key makes get return null, and the resulting exception is caught
			// below, leaving an empty list. A value that is not an array also leaves it empty.
			if (jsonObject.get("servers").isJsonArray()) {
				for (JsonElement jsonElement : jsonObject.get("servers").getAsJsonArray()) {
					realmsServerList.servers.add(RealmsServer.parse(jsonElement.getAsJsonObject()));
				}
			}
		} catch (Exception e) {
			LOGGER.error("Could not parse McoServerList: {}", e.getMessage());
		}

		return realmsServerList;
	}
}
