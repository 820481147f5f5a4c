// Stand-in for the base game's player-list (tab list) update packet (host class, not rebuilt): an updated entry, a profile with its latency, game mode and display name.
package app.core;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

public class PlayerInfoPacket {
   public static class PlayerUpdate {
      private final GameProfile profile;
      private final int latency;
      private final GameType gameMode;
      @Nullable
      private final Component displayName;

      public PlayerUpdate(GameProfile profile, int latency, GameType gameMode, @Nullable Component displayName) {
         this.profile = profile;
         this.latency = latency;
         this.gameMode = gameMode;
         this.displayName = displayName;
      }

      public GameProfile getProfile() {
         return this.profile;
      }

      public int getLatency() {
         return this.latency;
      }

      public GameType getGameMode() {
         return this.gameMode;
      }

      @Nullable
      public Component getDisplayName() {
         return this.displayName;
      }
   }
}
