// Stand-in for the sign-in library's profile texture (authlib; not served by Maven Central), written from its callers.
package com.mojang.authlib.minecraft;

import java.util.Map;

/** Where a player's skin, cape or elytra texture is downloaded from, with its metadata (e.g. "model"). No file makes one: the session stand-in knows no textures. */
public class MinecraftProfileTexture {
    private String url;
    private Map<String, String> metadata;

    public String getUrl() {
        return url;
    }

    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    /** The last part of the address, which names the texture's content. */
    public String getHash() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public enum Type {
        SKIN,
        CAPE,
        ELYTRA
    }
}
