package app.core;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * A player's cosmetics made ready for drawing (textures uploaded, models built), from the set
 * the service gave: cape, hat, backpack and skin, each possibly absent. Made on the client thread.
 */
public final class CosmeticsTexture {
    /** No cosmetics at all. */
    public static final CosmeticsTexture EMPTY = new CosmeticsTexture();

    @Nullable
    private final CapeProfile cape;
    @Nullable
    private final HatModel hat;
    @Nullable
    private final BackpackModel backpack;
    @Nullable
    private final SkinTexture skin;

    private CosmeticsTexture() {
        this.cape = null;
        this.hat = null;
        this.backpack = null;
        this.skin = null;
    }

    public CosmeticsTexture(CosmeticsSet set) throws IOException {
        this.cape = set.getCape() == null ? null : new CapeProfile(set.getCape());
        this.hat = set.getHat() == null ? null : new HatModel(set.getHat());
        this.backpack = set.getBackpack() == null ? null : new BackpackModel(set.getBackpack());
        this.skin = set.getSkin() == null ? null : new SkinTexture(set.getSkin());
    }

    /** Dresses the player in these cosmetics; an absent one takes off what the player wore. */
    public void applyTo(Deadmau5Entity player) {
        player.setActiveCape(this.cape);
        player.setCapeOverride(this.cape != null);
        player.setHat(this.hat);
        player.setBackpack(this.backpack);
        player.setSkinOverride(this.skin);
    }

    /** The skin (the wardrobe's skin preview reads it). */
    @Nullable
    public SkinTexture getSkin() {
        return this.skin;
    }

    /** The cape (the wardrobe's cape preview reads it). */
    @Nullable
    public CapeProfile getCape() {
        return this.cape;
    }

    /** The hat (the wardrobe's hat preview reads it). */
    @Nullable
    public HatModel getHat() {
        return this.hat;
    }

    /** The backpack (the wardrobe's backpack preview reads it). */
    @Nullable
    public BackpackModel getBackpack() {
        return this.backpack;
    }
}
