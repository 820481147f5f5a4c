// Stand-in for the base game's sixteen dye colours (host class, not rebuilt): id, name, colours and map colour.
package app.core;

/**
 * Sixteen colours, each splitting its packed 0xRRGGBB texture colour into 0..1 floats, so 0xF9801D
 * gives about 0.976, 0.502 and 0.114.
 */
public enum DyeColor {
    WHITE(0, "white", 0xF9FFFE, 0xF0F0F0, 0xFFFFFF),
    ORANGE(1, "orange", 0xF9801D, 0xEB8844, 0xFF681F),
    MAGENTA(2, "magenta", 0xC74EBD, 0xC354CD, 0xFF00FF),
    LIGHT_BLUE(3, "light_blue", 0x3AB3DA, 0x6689D3, 0x9AC0CD),
    YELLOW(4, "yellow", 0xFED83D, 0xDECF2A, 0xFFFF00),
    LIME(5, "lime", 0x80C71F, 0x41CD34, 0xBFFF00),
    PINK(6, "pink", 0xF38BAA, 0xD88198, 0xFF69B4),
    GRAY(7, "gray", 0x474F52, 0x434343, 0x808080),
    LIGHT_GRAY(8, "light_gray", 0x9D9D97, 0xABABAB, 0xD3D3D3),
    CYAN(9, "cyan", 0x169C9C, 0x287697, 0x00FFFF),
    PURPLE(10, "purple", 0x8932B8, 0x7B2FBE, 0xA020F0),
    BLUE(11, "blue", 0x3C44AA, 0x253192, 0x0000FF),
    BROWN(12, "brown", 0x835432, 0x51301A, 0x8B4513),
    GREEN(13, "green", 0x5E7C16, 0x3B511A, 0x00FF00),
    RED(14, "red", 0xB02E26, 0xB3312C, 0xFF0000),
    BLACK(15, "black", 0x1D1D21, 0x1E1B1B, 0x000000);

    private static final DyeColor[] BY_ID = values();

    private final int id;
    private final String name;
    private final int textureDiffuseColor;
    private final float[] textureDiffuseColors;
    private final int fireworkColor;
    private final int textColor;
    private final MapColors color;

    DyeColor(int id, String name, int textureDiffuseColor, int fireworkColor, int textColor) {
        this.id = id;
        this.name = name;
        this.textureDiffuseColor = textureDiffuseColor;
        this.textureDiffuseColors = new float[]{(textureDiffuseColor >> 16 & 255) / 255.0F, (textureDiffuseColor >> 8 & 255) / 255.0F, (textureDiffuseColor & 255) / 255.0F};
        this.fireworkColor = fireworkColor;
        this.textColor = textColor;
        // The map colour is built from the texture colour here, unlike the base game, which gives
        // each dye a predefined map colour.
        this.color = new MapColors(-1, textureDiffuseColor);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getSerializedName() {
        return this.name;
    }

    public float[] getTextureDiffuseColors() {
        return this.textureDiffuseColors;
    }

    public float[] getColorComponents() {
        return this.textureDiffuseColors;
    }


    public MapColors getColor() {
        return this.color;
    }


    public int getFireworkColor() {
        return this.fireworkColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    /** Out-of-range ids give WHITE. */
    public static DyeColor byId(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : WHITE;
    }

    public static DyeColor byName(String name, DyeColor fallback) {
        for (DyeColor color : values()) {
            if (color.name.equals(name)) {
                return color;
            }
        }
        return fallback;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
