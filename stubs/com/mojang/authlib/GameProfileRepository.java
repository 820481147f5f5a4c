// Stand-in for the sign-in library's profile lookup service (authlib; not served by Maven Central): reaches no server and finds nobody.
package com.mojang.authlib;

/** Looks players up by name. This stand-in asks no server: every name is reported as not found. */
public class GameProfileRepository {
    public void findProfilesByNames(String[] names, Agent agent, ProfileLookupCallback callback) {
        for (String name : names) {
            callback.onProfileLookupFailed(new GameProfile(null, name), new IllegalStateException("No profile service: " + name + " not found"));
        }
    }
}
