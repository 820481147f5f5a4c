/*
 * Tracks emissive companion textures, found by a configured path suffix, and lets render code swap
 * them in. init reads the suffix. applyEmissive, registerAll and registerAtlas attach an emissive
 * location to texture loaders and link each sprite to its emissive sprite. Render code brackets a
 * pass with begin and end. While not forced, the resolve methods return their input and only
 * record in foundEmissive that a link exists, which shouldApply reports. Between enableForced and
 * releaseForced they return the emissive counterpart instead. All of this state is static and
 * shared by every caller.
 */
package app.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class EmissiveTextures {
    /**
     * Read from the properties key suffix.emissive; null means the feature is off.
     */
    private static String suffix = null;
    /**
     * The suffix with .png appended, used to match and build full file paths; it is null exactly
     * when suffix is null.
     */
    private static String suffixPng = null;
    private static boolean enabled = false;
    private static boolean active = false;
    /**
     * Set by an unforced resolve call whose input has an emissive link; cleared by an outermost
     * begin or end.
     */
    private static boolean foundEmissive = false;
    private static boolean forced = false;
    private static final String pngExtension = ".png";
    private static final ResourceLocation fallbackTexture = GlHelper.emptyTexture;
    private static final ResourceLocation placeholderTexture = GlHelper.emptyTexture;
    private static ResourceManager2 resourceManager;
    /**
     * Counts begin calls made while already active. For example, begin, begin, end leaves active
     * true with a depth of 0.
     */
    private static int nestDepth = 0;

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getSuffix() {
        return suffix;
    }

    /**
     * Must be paired with end. A nested call only raises nestDepth, so foundEmissive keeps what
     * the outer pass recorded.
     */
    public static void begin() {
        if (active) {
            ++nestDepth;
        } else {
            active = true;
            foundEmissive = false;
        }
    }

    /**
     * Textures of type MapColor are never swapped. Otherwise the link is a TextureLoader2's
     * textureLocation, as set by applyEmissive. Unforced, the input is returned and a non-null
     * link marks foundEmissive. Forced, the link is returned, or fallbackTexture when there is
     * none.
     */
    public static ResourceLocation resolveTexture(ResourceLocation location) {
        if (!active) {
            return location;
        } else {
            Texture texture = resourceManager.getTexture(location);
            if (texture instanceof MapColor) {
                return location;
            } else {
                ResourceLocation emissiveLocation = null;
                if (texture instanceof TextureLoader2) {
                    emissiveLocation = ((TextureLoader2)texture).textureLocation;
                }

                if (!forced) {
                    if (emissiveLocation != null) {
                        foundEmissive = true;
                    }

                    return location;
                } else {
                    if (emissiveLocation == null) {
                        emissiveLocation = fallbackTexture;
                    }

                    return emissiveLocation;
                }
            }
        }
    }

    /**
     * Same rule as resolveTexture, using linkedSprite. When forced and there is no link, it
     * returns the placeholder sprite from the sprite's own atlas.
     */
    public static BakedQuad resolveSprite(BakedQuad sprite) {
        if (!active) {
            return sprite;
        } else {
            BakedQuad linked = sprite.linkedSprite;
            if (!forced) {
                if (linked != null) {
                    foundEmissive = true;
                }

                return sprite;
            } else {
                if (linked == null) {
                    linked = sprite.getAtlas().getSprite(placeholderTexture);
                }

                return linked;
            }
        }
    }

    /**
     * Same rule for quads, except that the forced path returns getLinkedQuad() as it is, with no
     * fallback.
     */
    public static BakedQuadData resolveModel(BakedQuadData model) {
        if (!active) {
            return model;
        } else {
            BakedQuadData linked = model.getLinkedQuad();
            if (!forced) {
                if (linked != null) {
                    foundEmissive = true;
                }

                return model;
            } else {
                return linked;
            }
        }
    }

    /**
     * True only at the outermost level, and only after a resolve call has seen an emissive link.
     */
    public static boolean shouldApply() {
        return nestDepth <= 0 && foundEmissive;
    }

    public static void enableForced() {
        forced = true;
    }

    public static boolean isForced() {
        return forced;
    }

    public static void releaseForced() {
        ProfilerHooks.flushProfiler();
        forced = false;
    }

    /**
     * An end that matches a nested begin only lowers the depth. The outermost end deactivates and
     * clears foundEmissive.
     */
    public static void end() {
        if (nestDepth > 0) {
            --nestDepth;
        } else {
            active = false;
            foundEmissive = false;
        }
    }

    /**
     * Resets to disabled first, so a missing addon, an absent resource, a load error or a missing
     * key all leave enabled false. The stream is closed in finally even if load throws.
     */
    public static void init() {
        resourceManager = Minecraft.getInstance().getTextureManager();
        enabled = false;
        suffix = null;
        suffixPng = null;
        if (Feature2.isAddonPresent()) {
            try {
                String path = "optifine/emissive.properties";
                InputStream stream = Feature2.getResourceStream(new ResourceLocation(path));
                if (stream == null) {
                    return;
                }

                logInfo("Loading " + path);
                Properties properties = new OrderedProperties();
                try {
                    properties.load(stream);
                } finally {
                    stream.close();
                }
                suffix = properties.getProperty("suffix.emissive");
                if (suffix != null) {
                    suffixPng = suffix + ".png";
                }

                enabled = suffix != null;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void registerAll(MapColor resource, Set<ResourceLocation> set) {
        if (enabled) {
            for (ResourceLocation location : set) {
                registerTexture(resource, location);
            }

        }
    }

    /**
     * Skips locations that already end in the suffix, so an emissive sprite gets no emissive of
     * its own. The suffix goes onto the bare path: with suffix _e, block/stone becomes
     * block/stone_e. If that resource exists, the emissive sprite is flagged and linked from the
     * base sprite.
     */
    private static void registerTexture(MapColor resource, ResourceLocation location) {
        String s = getSuffix();
        if (s != null) {
            if (!location.getPath().endsWith(s)) {
                ResourceLocation emissiveLocation = new ResourceLocation(location.getNamespace(), location.getPath() + s);
                if (Feature2.exists(resource.getResource(emissiveLocation))) {
                    BakedQuad sprite = resource.getSprite(location);
                    BakedQuad emissiveSprite = resource.getSprite(emissiveLocation);
                    emissiveSprite.emissive = true;
                    sprite.linkedSprite = emissiveSprite;
                    resource.getSprite(placeholderTexture);
                }

            }
        }
    }

    public static void registerAtlas(MapColor resource) {
        for (BakedQuad sprite : resource.getSprites()) {
            linkSprite(sprite, resource);
        }

    }

    /**
     * Both the sprite and its linked sprite are looked up again by location in this resource. The
     * link is copied only when both are found there.
     */
    private static void linkSprite(BakedQuad sprite, MapColor resource) {
        if (sprite.linkedSprite != null) {
            BakedQuad target = resource.findSprite(sprite.getLocation());
            if (target != null) {
                BakedQuad emissive = resource.findSprite(sprite.linkedSprite.getLocation());
                if (emissive != null) {
                    emissive.emissive = true;
                    target.linkedSprite = emissive;
                }
            }
        }
    }

    private static void logInfo(String s) {
        Feature2.logInfo("EmissiveTextures: " + s);
    }

    private static void logWarn(String s) {
        Feature2.logWarn("EmissiveTextures: " + s);
    }

    public static boolean isEmissive(ResourceLocation location) {
        return suffixPng != null && location.getPath().endsWith(suffixPng);
    }

    /**
     * Clears mipmap and textureLocation first, so a reused loader keeps no earlier result. A path
     * already ending in suffixPng gets mipmap true. For any other .png path, .png is replaced by
     * suffixPng: with suffix _e, block/stone.png becomes block/stone_e.png, which is stored only
     * if it exists. Non-png paths keep the cleared values.
     */
    public static void applyEmissive(ResourceLocation location, TextureLoader2 loader) {
        if (location != null && loader != null) {
            loader.mipmap = false;
            loader.textureLocation = null;
            if (suffixPng != null) {
                String s = location.getPath();
                if (s.endsWith(".png")) {
                    if (s.endsWith(suffixPng)) {
                        loader.mipmap = true;
                    } else {
                        String emissivePath = s.substring(0, s.length() - ".png".length()) + suffixPng;
                        ResourceLocation emissiveLocation = new ResourceLocation(location.getNamespace(), emissivePath);
                        if (Feature2.exists(emissiveLocation)) {
                            loader.textureLocation = emissiveLocation;
                        }
                    }
                }

            }
        }
    }
}
