// Stand-in for the base game's painting motives (host class, not rebuilt): a size per motive, registered in Registries.MOTIVE.
package app.core;

public final class Motive {
    private final int width;
    private final int height;

    public Motive(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static Motive register(String name, int width, int height) {
        return Registries.register(Registries.MOTIVE, name, new Motive(width, height));
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public static final Motive KEBAB = register("kebab", 16, 16);
    public static final Motive DEFAULT = KEBAB;
}
