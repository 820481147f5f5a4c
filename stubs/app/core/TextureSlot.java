// Stand-in for the base game's model texture slot (host class, not rebuilt): the name of one texture variable in a model file.
package app.core;

/**
 * These slots have no parent slot, unlike the game's slots, where for example end falls back to
 * all.
 */
public final class TextureSlot {
    public static final TextureSlot ALL = new TextureSlot("all");
    public static final TextureSlot TEXTURE = new TextureSlot("texture");
    public static final TextureSlot PARTICLE = new TextureSlot("particle");
    public static final TextureSlot END = new TextureSlot("end");
    public static final TextureSlot SIDE = new TextureSlot("side");
    public static final TextureSlot TOP = new TextureSlot("top");
    public static final TextureSlot BOTTOM = new TextureSlot("bottom");
    public static final TextureSlot FRONT = new TextureSlot("front");
    public static final TextureSlot CROSS = new TextureSlot("cross");
    public static final TextureSlot PLANT = new TextureSlot("plant");
    public static final TextureSlot WALL = new TextureSlot("wall");
    public static final TextureSlot PATTERN = new TextureSlot("pattern");
    public static final TextureSlot TORCH = new TextureSlot("torch");
    public static final TextureSlot LAYER0 = new TextureSlot("layer0");

    private final String id;

    private TextureSlot(String id) {
        this.id = id;
    }

    public String getName() {
        return this.id;
    }

    @Override
    public String toString() {
        return "#" + this.id;
    }
}
