// Stand-in for the base game's column-plant patch configuration: its spread and height (host class, not rebuilt).
package app.core;

public class FeatureConfiguration2 implements EntryProvider {
    private final int xzSpread;
    private final int ySpread;
    private final int maxHeight;

    public FeatureConfiguration2(int xzSpread, int ySpread, int maxHeight) {
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
        this.maxHeight = maxHeight;
    }

    public int getXzSpread() {
        return this.xzSpread;
    }

    public int getYSpread() {
        return this.ySpread;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }
}
