/*
 * Network packet that carries a ServerStatus as JSON text. The Gson instance registers serializers
 * for the status, its version and players parts, and text components and styles. write and the
 * buffer constructor therefore use the same mapping, and handle passes the packet to
 * handleWorldEvent.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ConfigPacket implements Packet<EventHandler> {
   private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(ServerStatus.Version.class, new ServerStatus.Version.VersionSerializer())
      .registerTypeAdapter(ServerStatus.Players.class, new ServerStatus.Players.PlayersSerializer())
      .registerTypeAdapter(ServerStatus.class, new ServerStatus.ServerStatusSerializer())
      .registerTypeHierarchyAdapter(Component.class, new Component.ComponentSerializer())
      .registerTypeHierarchyAdapter(TextStyle.class, new TextStyle.Serializer())
      .registerTypeAdapterFactory(new AdapterFactory())
      .create();
   private final ServerStatus settings;

   public ConfigPacket(ServerStatus settings) {
      this.settings = settings;
   }

   public ConfigPacket(FriendlyByteBuf buffer) {
      // Reads the JSON string with a 32767-character limit and maps it back with the same Gson
      // that write uses.
      this.settings = GsonHelper.fromJson(GSON, buffer.readUtf(32767), ServerStatus.class);
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeUtf(GSON.toJson(this.settings));
   }

   @Override
   public void handle(EventHandler handler) {
      handler.handleWorldEvent(this);
   }

   public ServerStatus getSettings() {
      return this.settings;
   }
}
