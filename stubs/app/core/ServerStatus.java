// Stand-in for the base game's server status (the status response's description, players, version and icon) with its gson adapters (host class, not rebuilt).
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ServerStatus {
   private Component description;
   private Players players;
   private Version version;
   private String favicon;

   public Component getDescription() { return this.description; }
   public void setDescription(Component description) { this.description = description; }
   public Players getPlayers() { return this.players; }
   public void setPlayers(Players players) { this.players = players; }
   public Version getVersion() { return this.version; }
   public void setVersion(Version version) { this.version = version; }
   public String getFavicon() { return this.favicon; }
   public void setFavicon(String favicon) { this.favicon = favicon; }

   public static class Players {
      private final int maxPlayers;
      private final int numPlayers;

      public Players(int maxPlayers, int numPlayers) {
         this.maxPlayers = maxPlayers;
         this.numPlayers = numPlayers;
      }

      public int getMaxPlayers() { return this.maxPlayers; }
      public int getNumPlayers() { return this.numPlayers; }

      public static class PlayersSerializer implements JsonDeserializer<Players>, JsonSerializer<Players> {
         @Override
         public Players deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            // A missing "max" or "online" key throws NullPointerException here, while the game's
            // serializer reports a JSON syntax error. The game's player count also carries an
            // optional sample of player profiles, which this stub neither reads nor writes.
            return new Players(o.get("max").getAsInt(), o.get("online").getAsInt());
         }

         @Override
         public JsonElement serialize(Players players, Type type, JsonSerializationContext context) {
            JsonObject o = new JsonObject();
            o.addProperty("max", players.maxPlayers);
            o.addProperty("online", players.numPlayers);
            return o;
         }
      }
   }

   public static class Version {
      private final String name;
      private final int protocol;

      public Version(String name, int protocol) {
         this.name = name;
         this.protocol = protocol;
      }

      public String getName() { return this.name; }
      public int getProtocol() { return this.protocol; }

      public static class VersionSerializer implements JsonDeserializer<Version>, JsonSerializer<Version> {
         @Override
         public Version deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            // Likewise, a missing "name" or "protocol" key gives a NullPointerException here, not
            // the game's JSON syntax error.
            return new Version(o.get("name").getAsString(), o.get("protocol").getAsInt());
         }

         @Override
         public JsonElement serialize(Version version, Type type, JsonSerializationContext context) {
            JsonObject o = new JsonObject();
            o.addProperty("name", version.name);
            o.addProperty("protocol", version.protocol);
            return o;
         }
      }
   }

   public static class ServerStatusSerializer implements JsonDeserializer<ServerStatus>, JsonSerializer<ServerStatus> {
      @Override
      public ServerStatus deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
         JsonObject o = json.getAsJsonObject();
         ServerStatus status = new ServerStatus();
         if (o.has("description")) status.setDescription(context.deserialize(o.get("description"), Component.class));
         if (o.has("players")) status.setPlayers(context.deserialize(o.get("players"), Players.class));
         if (o.has("version")) status.setVersion(context.deserialize(o.get("version"), Version.class));
         if (o.has("favicon")) status.setFavicon(o.get("favicon").getAsString());
         return status;
      }

      @Override
      public JsonElement serialize(ServerStatus status, Type type, JsonSerializationContext context) {
         JsonObject o = new JsonObject();
         if (status.description != null) o.add("description", context.serialize(status.description, Component.class));
         if (status.players != null) o.add("players", context.serialize(status.players));
         if (status.version != null) o.add("version", context.serialize(status.version));
         if (status.favicon != null) o.addProperty("favicon", status.favicon);
         return o;
      }
   }
}
