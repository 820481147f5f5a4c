package app.core;

import java.io.IOException;

/** A skin cosmetic with its texture uploaded, worn by a player or shown in the wardrobe. */
public final class SkinTexture {
    private final SkinCosmetic skin;
    private final NativeBufferLoader texture;

    public SkinTexture(SkinCosmetic skin) throws IOException {
        this.skin = skin;
        this.texture = NativeBufferLoader.load(new ResourceLocation("skin/" + skin.getId() + "/texture"), skin.getSkinTexture());
    }

    public SkinCosmetic getSkinModel() {
        return this.skin;
    }

    /** Same as {@link #getSkinModel}: the preview renderer's name for it. */
    public SkinCosmetic getInfo() {
        return this.skin;
    }

    public NativeBufferLoader getTextures() {
        return this.texture;
    }

    /** Same as {@link #getTextures}: the preview renderer's name for it. */
    public NativeBufferLoader getSkinData() {
        return this.texture;
    }
}
