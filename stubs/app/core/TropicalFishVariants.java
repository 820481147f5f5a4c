// Stand-in for the base game's tropical-fish variant helpers (colours and names packed in the bucket's variant int) (host class, not rebuilt).
package app.core;

public class TropicalFishVariants {
    /** The predefined variants with their own names; the stand-in knows none, so every fish gets the generic name. */
    public static final int[] KNOWN_VARIANTS = new int[0];

    public static DyeColor getBaseColor(int variant) {
        return DyeColor.byId((variant >> 16) & 255);
    }

    public static DyeColor getPatternColor(int variant) {
        return DyeColor.byId((variant >> 24) & 255);
    }

    public static String getVariantKey(int index) {
        return "entity.minecraft.tropical_fish.predefined." + index;
    }

    public static String getFallbackKey(int variant) {
        return "entity.minecraft.tropical_fish.type." + ((variant >> 8) & 255);
    }
}
