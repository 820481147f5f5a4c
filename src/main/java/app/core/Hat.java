/*
 * Holds one hat entry as Gson maps it from JSON under the keys id, name, variant and offset. Model
 * and texture stay empty until load fills them by file name through the given lookup.
 * createRenderer then wraps the hat in a CapeRenderer that builds its model with HatModel::new.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * A hat as the cosmetics service describes it; its model and texture files are named
 * "hat_&lt;id&gt;_model.json" and "hat_&lt;id&gt;_texture.png".
 */
public final class Hat implements Cosmetic {
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("variant")
    private final String variant;
    @SerializedName("offset")
    private final double offset;
    /**
     * Transient, so Gson neither reads nor writes these two fields; both stay null until load has
     * run.
     */
    private transient String modelData;
    private transient byte[] texture;

    public Hat(String id, String name, String variant, double offset) {
        this.id = id;
        this.name = name;
        this.variant = variant;
        this.offset = offset;
    }

    @Override
    public void load(MultiFileArchive archive, Function<String, byte[]> lookup) throws IOException {
        // The texture doubles as the loaded flag, so a second call to load does nothing.
        if (this.texture != null) {
            return;
        }
        // For id "top" the files looked up are "hat_top_model.json" and "hat_top_texture.png"; the
        // model bytes are decoded as UTF-8 text.
        String base = "hat_" + this.id + "_";
        this.modelData = new String(lookup.apply(base + "model.json"), StandardCharsets.UTF_8);
        this.texture = lookup.apply(base + "texture.png");
    }

    public CapeRenderer<Hat, HatModel> createRenderer(MultiFileArchive archive, Function<String, byte[]> lookup) {
        return new CapeRenderer<>(this, archive, lookup, HatModel::new);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getVariant() {
        return this.variant;
    }

    public double getOffset() {
        return this.offset;
    }

    public String getModelData() {
        return this.modelData;
    }

    public byte[] getTexture() {
        return this.texture;
    }
}
