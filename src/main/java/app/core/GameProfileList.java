/*
 * A file-backed store of whitelist entries keyed by the profile's UUID string. Entries are read
 * from JSON objects. getKeys gives the names of the stored profiles. A profile counts as listed
 * only when it has an entry and that entry reports itself active.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.Objects;

public class GameProfileList extends FileBackedEntryStore<GameProfile, WhitelistEntry> {
   public GameProfileList(File file) {
      super(file);
   }

   @Override
   protected NullableHolder<GameProfile> deserializeEntry(JsonObject entryData) {
      return new WhitelistEntry(entryData);
   }

   @Override
    public String[] getKeys() {
      // Entries that hold a null profile are dropped before names are read, so the array can be
      // shorter than the store.
      return this.getValues().stream().map(NullableHolder::getValue).filter(Objects::nonNull).map(GameProfile::getName).toArray((arg) -> {
         return new String[arg];
      });
   }

   public boolean isListed(GameProfile profile) {
      WhitelistEntry whitelistentry = this.get(profile);
      return whitelistentry != null && whitelistentry.isActive();
   }

   protected String getProfileKey(GameProfile profile) {
      // The key is the UUID, not the name, so a renamed profile still finds its entry.
      return profile.getId().toString();
   }

   @Override
   protected String toKey(GameProfile entry) {
      return this.getProfileKey(entry);
   }
}
