// Stand-in for the base game's dripstone cluster configuration: column height, radius, chances and falloff (host class, not rebuilt).
package app.core;

/**
 * Only holds the values it is given; unlike the base game's dripstone cluster configuration, it
 * has no codec, so nothing checks their ranges.
 */
public class ColumnConfig implements EntryProvider {
    public final int limit;
    public final IntProvider2 height;
    public final IntProvider2 radius;
    public final int spread;
    public final IntProvider2 length;
    public final float shape;
    public final float variance;
    public final ValueProvider lowerChance;
    public final ValueProvider extendChance;
    public final float falloffStart;
    public final float falloffEnd;

    public ColumnConfig(int limit, IntProvider2 height, IntProvider2 radius, int spread, IntProvider2 length, float shape, float variance,
                        ValueProvider lowerChance, ValueProvider extendChance, float falloffStart, float falloffEnd) {
        this.limit = limit;
        this.height = height;
        this.radius = radius;
        this.spread = spread;
        this.length = length;
        this.shape = shape;
        this.variance = variance;
        this.lowerChance = lowerChance;
        this.extendChance = extendChance;
        this.falloffStart = falloffStart;
        this.falloffEnd = falloffEnd;
    }
}
