// Stand-in for the base game's large dripstone configuration: search range, column radius and the spreads and scales of its two pillars (host class, not rebuilt).
package app.core;

public class TwinPillarConfig implements EntryProvider {
    public final int searchRange;
    public final IntProvider2 radius;
    public final float ratio;
    public final ValueProvider leftSpread;
    public final ValueProvider rightSpread;
    public final ValueProvider sizeScale;
    public final ValueProvider offsetRadius;
    public final int minRadius;
    public final float minSpread;

    public TwinPillarConfig(int searchRange, IntProvider2 radius, float ratio, ValueProvider leftSpread, ValueProvider rightSpread,
                            ValueProvider sizeScale, ValueProvider offsetRadius, int minRadius, float minSpread) {
        this.searchRange = searchRange;
        this.radius = radius;
        this.ratio = ratio;
        this.leftSpread = leftSpread;
        this.rightSpread = rightSpread;
        this.sizeScale = sizeScale;
        this.offsetRadius = offsetRadius;
        this.minRadius = minRadius;
        this.minSpread = minSpread;
    }
}
