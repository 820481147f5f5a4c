// Stand-in for the base game's realm (a hosted server) as its web service lists it (host class, not rebuilt): id, name, description and owner.
package app.core;

import com.google.gson.JsonObject;

public class RealmsServer {
   public long id;
   public String name;
   public String motd;
   public String owner;

   /** Reads the fields the stand-in keeps; missing ones stay at their defaults. */
   public static RealmsServer parse(JsonObject json) {
      RealmsServer server = new RealmsServer();
      server.id = json.has("id") ? json.get("id").getAsLong() : -1L;
      server.name = json.has("name") ? json.get("name").getAsString() : null;
      server.motd = json.has("motd") ? json.get("motd").getAsString() : null;
      server.owner = json.has("owner") ? json.get("owner").getAsString() : null;
      return server;
   }
}
