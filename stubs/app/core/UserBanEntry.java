// Stand-in for the base game's player ban entry (host class, not rebuilt): a ban of one profile, shown by the profile's name.
package app.core;

import com.mojang.authlib.GameProfile;
import java.util.Date;
import javax.annotation.Nullable;

public class UserBanEntry extends BanEntry<GameProfile> {
   public UserBanEntry(GameProfile profile, @Nullable Date created, @Nullable String source, @Nullable Date expires, @Nullable String reason) {
      super(profile, created, source, expires, reason);
   }

   @Override
   public Component getDisplayName() {
      GameProfile profile = this.getValue();
      return new LiteralText2(profile != null && profile.getName() != null ? profile.getName() : "(Unknown)");
   }
}
