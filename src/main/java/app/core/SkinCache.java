/*
 * Turns a game profile's encoded textures property into skin and cape textures and registers
 * downloadable textures with the texture manager. Decoded maps are cached by their encoded string.
 * loadProfileTextures does the session lookups on a background executor. It then passes the
 * results to the client's main executor, inside a recorded render call, where textures are
 * registered and callbacks fire. Each texture is placed under a location named by the SHA-1 hex of
 * its hash, so a repeated hash reuses an already registered texture.
 */
package app.core;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.hash.Hashing;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.InsecureTextureException;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class SkinCache {
    public static final String TEXTURES_KEY = "textures";
    private final ResourceManager2 textureManager;
    private final File cacheDir;
    private final MinecraftSessionService sessionService;
    /**
     * Keyed by the encoded textures string; the value is the decoded type-to-texture map, which is
     * empty when decoding failed.
     */
    private final LoadingCache<String, Map<MinecraftProfileTexture.Type , MinecraftProfileTexture>> cache;
    /**
     * Read only when a cache is constructed, so changing it affects only instances built
     * afterwards.
     */
    public static volatile long cacheSeed = 207577867294200469L;

    public SkinCache(ResourceManager2 textureManager, File cacheDir, MinecraftSessionService sessionService) {
        this.textureManager = textureManager;
        this.cacheDir = cacheDir;
        this.sessionService = sessionService;
        // Expiry in seconds, derived from cacheSeed
        this.cache = CacheBuilder.newBuilder().expireAfterAccess(cacheSeed ^ 0x2e176f8734dd29aL, TimeUnit.SECONDS).build(new CacheLoader<String, Map<MinecraftProfileTexture.Type, MinecraftProfileTexture>>() {
            public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> load(String encodedTextures) {
                // This profile has a null id and serves only to carry the encoded property, with
                // an empty signature, into the session service's decoder.
                GameProfile gameprofile = new GameProfile((UUID)null, "dummy_mcdummyface");
                gameprofile.getProperties().put(SkinCache.TEXTURES_KEY, new Property(SkinCache.TEXTURES_KEY, encodedTextures, ""));

                try {
                    return sessionService.getTextures(gameprofile, false);
                } catch (Throwable throwable) {
                    // Every failure, including errors, becomes an empty map, and that empty map is
                    // cached like a success until it expires.
                    return ImmutableMap.of();
                }
            }
        });
    }

    public ResourceLocation loadTexture(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        return this.loadTextureWithCallback(texture, type, (SkinCache.TextureCallback)null);
    }

    private ResourceLocation loadTextureWithCallback(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type, @Nullable SkinCache.TextureCallback callback) {
        String s = Hashing.sha1().hashUnencodedChars(texture.getHash()).toString();
        ResourceLocation resourcelocation = new ResourceLocation("skins/" + s);
        // The missing sprite is passed as the default and compared by identity, so only an
        // unregistered location leads to a new downloader. For an existing texture, the callback
        // fires at once; for a new one, it fires from the downloader's completion runnable.
        if (this.textureManager.getTexture(resourcelocation, MissingSprite.getMissingTexture()) == MissingSprite.getMissingTexture()) {
            // Shards files by the first two hex characters; for example, a digest starting "ab" is
            // stored at cacheDir/ab/<digest>.
            File file1 = new File(this.cacheDir, s.length() > 2 ? s.substring(0, 2) : "xx");
            File file2 = new File(file1, s);
            SkinDownloader httptexture = new SkinDownloader(file2, texture.getUrl(), SkinTextures.getDefaultTexture(), type == MinecraftProfileTexture.Type.SKIN, () -> {
                if (callback != null) {
                    callback.onTextureLoaded(type, resourcelocation, texture);
                }

            });
            this.textureManager.register(resourcelocation, httptexture);
        } else if (callback != null) {
            callback.onTextureLoaded(type, resourcelocation, texture);
        }

        return resourcelocation;
    }

    public void loadProfileTextures(GameProfile profile, SkinCache.TextureCallback callback, boolean requireSecure) {
        Runnable runnable = () -> {
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map = Maps.newHashMap();

            try {
                // An insecure-texture failure leaves the map empty, which triggers the refetch
                // below.
                map.putAll(this.sessionService.getTextures(profile, requireSecure));
            } catch (InsecureTextureException insecuretextureexception) {
            }

            if (map.isEmpty()) {
                // Stale properties are cleared first. The local user's profile is refilled from
                // the client's own profile properties and read without the secure check. Any other
                // profile is refilled by the session service using the caller's secure flag.
                profile.getProperties().clear();
                if (profile.getId().equals(Minecraft.getInstance().getUser().toGameProfile().getId())) {
                    profile.getProperties().putAll(Minecraft.getInstance().getProfileProperties());
                    map.putAll(this.sessionService.getTextures(profile, false));
                } else {
                    this.sessionService.fillProfileProperties(profile, requireSecure);

                    try {
                        map.putAll(this.sessionService.getTextures(profile, requireSecure));
                    } catch (InsecureTextureException insecuretextureexception1) {
                    }
                }
            }

            Minecraft.getInstance().execute(() -> {
                RenderSystem.recordRenderCall(() -> {
                    // Only SKIN and CAPE are registered, in that order; any other type in the map
                    // is ignored.
                    ImmutableList.of(MinecraftProfileTexture.Type.SKIN, MinecraftProfileTexture.Type.CAPE).forEach((type) -> {
                        if (map.containsKey(type)) {
                            this.loadTextureWithCallback(map.get(type), type, callback);
                        }

                    });
                });
            });
        };
        Util.backgroundExecutor().execute(runnable);
    }

    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> getTextures(GameProfile profile) {
        Property property = Iterables.getFirst(profile.getProperties().get(TEXTURES_KEY), (Property)null);
        // Only the first textures property is used, and a profile without one returns an empty map
        // without touching the cache.
        return (Map<MinecraftProfileTexture.Type, MinecraftProfileTexture>)(property == null ? ImmutableMap.of() : this.cache.getUnchecked(property.getValue()));
    }

    public interface TextureCallback {
        void onTextureLoaded(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture profileTexture);
    }
}
