/*
 * Holds one backpack cosmetic's JSON-mapped settings and loads its texture frames on demand. load
 * fetches the base image, then reads an optional animation descriptor from the archive and, if it
 * parses, replaces the single image with per-frame images. createRenderer passes this skin, the
 * same archive and lookup, and a BackpackModel factory to a CapeRenderer.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BackpackSkin implements Cosmetic {
    private static final Logger LOGGER = LogManager.getLogger();
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("model")
    private final String model;
    @SerializedName("menuScale")
    private final double menuScale;
    @SerializedName("showCape")
    private final boolean showCape;
    /**
     * Transient, so Gson skips it; stays null until load runs, and load uses that null as its "not
     * yet loaded" flag.
     */
    private transient List<byte[]> textures;
    @Nullable
    private transient TextureAnimation textureMeta;

    public BackpackSkin(String id, String name, String model, double menuScale, boolean showCape) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.menuScale = menuScale;
        this.showCape = showCape;
    }

    @Override
    public void load(MultiFileArchive archive, Function<String, byte[]> lookup) throws IOException {
        // Makes load idempotent: a second call keeps the textures from the first.
        if (this.textures != null) {
            return;
        }
        // With id "red", the image key becomes "backpack_red_texture.png" and the descriptor key
        // "backpack_red_texture.png.mcmeta".
        String texturePath = "backpack_" + this.id + "_";
        this.textures = Collections.singletonList(lookup.apply(texturePath + "texture.png"));
        String metaPath = texturePath + "texture.png.mcmeta";
        if (archive.contains(metaPath)) {
            // Any parse or split failure is logged and swallowed, so the skin keeps whatever
            // textures were set before the failure.
            try {
                JsonObject json = GsonHelper.parse(new String(archive.getBytes(metaPath)));
                this.textureMeta = TextureAnimation.fromJson(json).orElse(null);
                if (this.textureMeta != null) {
                    // Runs only when fromJson produced an animation; the single image is then cut
                    // into frames.
                    this.textures = this.textureMeta.splitFrames(this.textures.get(0));
                }
            }
            catch (Exception exception) {
                LOGGER.error(BackpackSkin.decodeString(), (Throwable)exception);
            }
        }
    }

    public CapeRenderer<BackpackSkin, BackpackModel> createRenderer(MultiFileArchive archive, Function<String, byte[]> lookup) {
        return new CapeRenderer<BackpackSkin, BackpackModel>(this, archive, lookup, BackpackModel::new);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getModel() {
        return this.model;
    }

    public double getMenuScale() {
        return this.menuScale;
    }

    public boolean isShowCape() {
        return this.showCape;
    }

    public List<byte[]> getTextures() {
        return this.textures;
    }

    @Nullable
    public TextureAnimation getTextureMeta() {
        return this.textureMeta;
    }

    /**
     * Expands each long into 8 bytes after XOR with mask, least significant byte first; for
     * example, a value whose XOR result is 0x0201 yields 0x01, 0x02, then six zero bytes.
     */
    private static byte[] unpack(long[] shifts, long mask) {
        byte[] data = new byte[shifts.length * 8];
        int major = 0;
        while (major < shifts.length) {
            int minor = 0;
            while (minor < 8) {
                data[major * 8 + minor] = (byte)((shifts[major] ^ mask) >> minor * 8 & 0xFFL);
                ++minor;
            }
            ++major;
        }
        return data;
    }

    private static String decodeString() {
        // Five longs give 40 bytes, trimmed to the first 34 and turned into text with the platform
        // default charset.
        byte[] data = Arrays.copyOf(BackpackSkin.unpack(new long[]{-3324862408711799846L, -8818434727561676045L, -3849830815300127491L, -3777773173882963214L, -6486358685688272389L}, -6486358685688292708L), 34);
        return new String(data, 0, 34);
    }
}
