/*
 * Server-list entry. Name, address, icon and a three-way resource pack policy persist through
 * toNbt and fromNbt. The other volatile fields hold version, description and player data, which
 * neither method touches.
 */
package app.core;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ServerEntry {
   public volatile String name;
   public volatile String ip;
   public volatile Component motd;
   public volatile Component description;
   public volatile long pingTime;
   /**
    * Starts at the running game's protocol version.
    */
   public volatile int protocolVersion = DebugFlags.getCurrentVersion().getProtocolVersion();
   public volatile Component versionName;
   public volatile boolean pinged;
   public volatile List<Component> players;
   private ResourcePackPolicy resourcePackPolicy;
   @Nullable
   private volatile String icon;
   private boolean local;

   public ServerEntry(String name, String ip, boolean local) {
      this.versionName = new LiteralText2(DebugFlags.getCurrentVersion().getName());
      this.players = Collections.emptyList();
      this.resourcePackPolicy = ServerEntry.ResourcePackPolicy.PROMPT;
      this.name = name;
      this.ip = ip;
      this.local = local;
   }

   /**
    * Only name, ip, icon and the resource pack choice are written; the local flag and the status
    * fields are not saved.
    */
   public NbtCompound toNbt() {
      NbtCompound tag = new NbtCompound();
      tag.setString("name", this.name);
      tag.setString("ip", this.ip);
      if (this.icon != null) {
         tag.setString("icon", this.icon);
      }

      // PROMPT writes no acceptTextures key, and fromNbt reads a missing key as PROMPT, so all
      // three policies survive a round trip.
      if (this.resourcePackPolicy == ServerEntry.ResourcePackPolicy.ENABLED) {
         tag.setBoolean("acceptTextures", true);
      } else if (this.resourcePackPolicy == ServerEntry.ResourcePackPolicy.DISABLED) {
         tag.setBoolean("acceptTextures", false);
      }

      return tag;
   }

   public ResourcePackPolicy getResourcePackPolicy() {
      return this.resourcePackPolicy;
   }

   public void setResourcePackPolicy(ResourcePackPolicy policy) {
      this.resourcePackPolicy = policy;
   }

   public static ServerEntry fromNbt(NbtCompound nbt) {
      // Loaded entries are always non-local.
      ServerEntry entry = new ServerEntry(nbt.getString("name"), nbt.getString("ip"), false);
      // NBT type 8 is the string tag, and type 1 is the byte tag in which booleans are stored.
      if (nbt.hasTagOfType("icon", 8)) {
         entry.setIcon(nbt.getString("icon"));
      }

      if (nbt.hasTagOfType("acceptTextures", 1)) {
         if (nbt.getBoolean("acceptTextures")) {
            entry.setResourcePackPolicy(ServerEntry.ResourcePackPolicy.ENABLED);
         } else {
            entry.setResourcePackPolicy(ServerEntry.ResourcePackPolicy.DISABLED);
         }
      } else {
         entry.setResourcePackPolicy(ServerEntry.ResourcePackPolicy.PROMPT);
      }

      return entry;
   }

   @Nullable
   public String getIcon() {
      return this.icon;
   }

   public void setIcon(@Nullable String icon) {
      this.icon = icon;
   }

   public boolean isLocal() {
      return this.local;
   }

   /**
    * Copies the saved settings and the local flag but not the status fields such as motd, pingTime
    * and players, which keep their current values.
    */
   public void copyFrom(ServerEntry other) {
      this.ip = other.ip;
      this.name = other.name;
      this.setResourcePackPolicy(other.getResourcePackPolicy());
      this.icon = other.icon;
      this.local = other.local;
   }

   public static enum ResourcePackPolicy {
      ENABLED("enabled"),
      DISABLED("disabled"),
      PROMPT("prompt");

      private final Component name;

      private ResourcePackPolicy(String key) {
         // The display name is a translation key; for example, ENABLED gives
         // addServer.resourcePack.enabled.
         this.name = new TranslatableText("addServer.resourcePack." + key);
      }

      public Component getDisplayName() {
         return this.name;
      }
   }
}
