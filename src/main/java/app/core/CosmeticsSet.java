/*
 * Immutable holder for four optional cosmetics: a cape, a hat, a backpack skin and a skin. Gson's
 * SerializedName maps each field to a JSON key, and callers read them through the getters.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public final class CosmeticsSet {
    @SerializedName("cape")
    @Nullable
    private final Cape cape;
    @SerializedName("hat")
    @Nullable
    private final Hat hat;
    @SerializedName("backpack")
    @Nullable
    private final BackpackSkin backpack;
    @SerializedName("skin")
    @Nullable
    private final SkinCosmetic skin;

    /**
     * Stores each reference as given without a null check, so callers of every getter must handle
     * null.
     */
    public CosmeticsSet(@Nullable Cape cape, @Nullable Hat hat, @Nullable BackpackSkin backpack, @Nullable SkinCosmetic skin) {
        this.cape = cape;
        this.hat = hat;
        this.backpack = backpack;
        this.skin = skin;
    }

    @Nullable
    public Cape getCape() {
        return this.cape;
    }

    @Nullable
    public Hat getHat() {
        return this.hat;
    }

    @Nullable
    public BackpackSkin getBackpack() {
        return this.backpack;
    }

    @Nullable
    public SkinCosmetic getSkin() {
        return this.skin;
    }

    public static int initCounter;
}
