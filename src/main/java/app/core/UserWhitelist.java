/*
 * Keeps a file-backed list of allowed game profiles. Entries are read from JSON as profile holders
 * and keyed by the profile's UUID string. getKeys lists player names instead.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.Collection;
import java.util.Objects;

public class UserWhitelist extends FileBackedEntryStore
{
    public UserWhitelist(File file)
    {
        super(file);
    }

    @Override
    protected NullableHolder<GameProfile> deserializeEntry(JsonObject entry)
    {
        return new ProfileHolder(entry);
    }

    public boolean isWhitelisted(GameProfile profile)
    {
        // contains is inherited and works through toKey, so a match is by UUID, not by name.
        return this.contains(profile);
    }

    @Override
    public String[] getKeys()
    {
        // Entries whose value is null are left out, so the array can be shorter than the entry
        // count.
        return ((Collection<NullableHolder<GameProfile>>) this.getValues()).stream().map(NullableHolder::getValue)
                .filter(Objects::nonNull).map(GameProfile::getName)
                .toArray(String[]::new);
    }

    protected String profileKey(GameProfile profile)
    {
        return profile.getId().toString();
    }

    @Override
    protected String toKey(Object entry)
    {
        // Casts to GameProfile, so any other entry type passed here throws ClassCastException.
        return this.profileKey((GameProfile)entry);
    }
}
