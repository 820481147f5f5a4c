// Stand-in for the sign-in library's session service (authlib; not served by Maven Central): signs nobody in and reaches no server.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.Map;

/** Reads a profile's textures and fills in its properties. This stand-in knows no textures and adds nothing. */
public class MinecraftSessionService {
    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> getTextures(GameProfile profile, boolean requireSecure) {
        return Collections.emptyMap();
    }

    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        return profile;
    }
}
