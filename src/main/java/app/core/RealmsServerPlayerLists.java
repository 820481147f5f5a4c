/*
 * Turns a JSON response text into player lists, one for each object in its "lists" array, and
 * returns a result even when parsing fails.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RealmsServerPlayerLists extends BaseResponse {
    private static final Logger LOGGER = LogManager.getLogger();
    public List<RealmsServerPlayerList> lists;

    public static RealmsServerPlayerLists parse(String string) {
        RealmsServerPlayerLists realmsServerPlayerLists = new RealmsServerPlayerLists();
        // The list is created before parsing, so a caller gets an empty or partial list rather
        // than null when the text is bad.
        realmsServerPlayerLists.lists = Lists.newArrayList();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(string).getAsJsonObject();
            // Gson's get returns null for an absent key, so a missing "lists" throws here and is
            // caught below.
            if (jsonObject.get("lists").isJsonArray()) {
                Iterator iterator = jsonObject.get("lists").getAsJsonArray().iterator();
                while (iterator.hasNext()) {
                    // Each element must be a JSON object. The first one that is not a JSON object
                    // throws, and the elements already added are kept.
                    realmsServerPlayerLists.lists.add(RealmsServerPlayerList.fromJson(((JsonElement) iterator.next()).getAsJsonObject()));
                }
            }
        }
        catch (Exception exception) {
            // Only the message is logged and nothing is rethrown, so the caller cannot tell a
            // failed parse from an empty one.
            LOGGER.error("Could not parse RealmsServerPlayerLists: {}", exception.getMessage());
        }
        return realmsServerPlayerLists;
    }
}
