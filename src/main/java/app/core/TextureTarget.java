/*
 * Texture target kinds, each paired with a fixed integer id that getId returns.
 */
package app.core;

public enum TextureTarget {
    TEXTURE_1D(3552),
    TEXTURE_2D(3553),
    TEXTURE_3D(32879),
    TEXTURE_RECTANGLE(34037);

    private final int id;

    TextureTarget(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
