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

    public SkinCosmetic getSkin() {
        return this.skin;
    }

    public NativeBufferLoader getTexture() {
        return this.texture;
    }
}
