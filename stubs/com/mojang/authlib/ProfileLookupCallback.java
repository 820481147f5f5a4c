// Stand-in for the sign-in library's profile lookup callback (authlib; not served by Maven Central), written from its callers.
package com.mojang.authlib;

/** Told, per name looked up, the profile found or why none was. */
public interface ProfileLookupCallback {
    void onProfileLookupSucceeded(GameProfile profile);

    void onProfileLookupFailed(GameProfile profile, Exception exception);
}
