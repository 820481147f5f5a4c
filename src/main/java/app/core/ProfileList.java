/*
 * Stores game profiles in a file-backed entry store, keyed by the string form of each profile's
 * UUID. Entries are rebuilt from JSON as ProfileHolder objects, and getKeys lists the names of
 * held profiles, skipping holders whose value is null.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.Objects;

public class ProfileList extends FileBackedEntryStore<GameProfile, ProfileHolder> {
   public ProfileList(File file) {
      super(file);
   }

   @Override
   protected NullableHolder<GameProfile> deserializeEntry(JsonObject jsonobject) {
      return new ProfileHolder(jsonobject);
   }

   public boolean contains(GameProfile profile) {
      return super.contains(profile);
   }

   @Override
   public String[] getKeys() {
      return this.getValues().stream().map(NullableHolder::getValue).filter(Objects::nonNull).map(GameProfile::getName).toArray((size) -> {
         return new String[size];
      });
   }

   /**
    * The profile must have a non-null id, or toString cannot be called on it.
    */
   protected String getIdString(GameProfile profile) {
      return profile.getId().toString();
   }

   @Override
   protected String toKey(GameProfile key) {
      return this.getIdString(key);
   }
}
