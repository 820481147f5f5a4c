// Stand-in for the base game's operator-list entry (host class, not rebuilt): a profile with its permission level and whether it may join past the player limit.
package app.core;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import javax.annotation.Nullable;

public class WhitelistEntry extends NullableHolder<GameProfile> {
   private final int level;
   private final boolean bypassesPlayerLimit;

   public WhitelistEntry(JsonObject json) {
      super(readProfile(json));
      this.level = json.has("level") ? json.get("level").getAsInt() : 0;
      this.bypassesPlayerLimit = json.has("bypassesPlayerLimit") && json.get("bypassesPlayerLimit").getAsBoolean();
   }

   @Nullable
   private static GameProfile readProfile(JsonObject json) {
      if (!json.has("uuid") || !json.has("name")) {
         return null;
      }
      try {
         return new GameProfile(UUID.fromString(json.get("uuid").getAsString()), json.get("name").getAsString());
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   /** Whether the operator may join when the server is full. */
   public boolean isActive() {
      return this.bypassesPlayerLimit;
   }

   @Override
   protected void writeJson(JsonObject json) {
      if (this.getValue() != null) {
         json.addProperty("uuid", this.getValue().getId() == null ? "" : this.getValue().getId().toString());
         json.addProperty("name", this.getValue().getName());
         json.addProperty("level", this.level);
         json.addProperty("bypassesPlayerLimit", this.bypassesPlayerLimit);
      }
   }
}
