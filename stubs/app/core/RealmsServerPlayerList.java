// Stand-in for the base game's list of players online in one realm (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RealmsServerPlayerList {
   public long serverId;
   public List<String> players = new ArrayList<>();

   public static RealmsServerPlayerList fromJson(JsonObject json) {
      RealmsServerPlayerList list = new RealmsServerPlayerList();
      list.serverId = json.has("serverId") ? json.get("serverId").getAsLong() : -1L;
      if (json.has("playerList") && json.get("playerList").isJsonArray()) {
         for (JsonElement element : json.get("playerList").getAsJsonArray()) {
            list.players.add(element.getAsString());
         }
      }
      return list;
   }
}
