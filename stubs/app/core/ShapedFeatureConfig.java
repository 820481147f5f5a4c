// Stand-in for the base game's geode feature configuration: its blocks, layer thicknesses, crack, and the scattered points that shape it (host class, not rebuilt).
package app.core;

/**
 * Unlike the base game's geode configuration, this stub has no codec, so nothing here reads these
 * fields from data files or checks their ranges.
 */
public class ShapedFeatureConfig implements EntryProvider {
    public final BlockSettings blocks;
    public final LayerSettings layers;
    public final CrackSettings crack;
    public final double alternateInnerChance;
    public final double placementChance;
    public final boolean placementsRequireAlternate;
    public final IntProvider2 pointCount;
    public final IntProvider2 pointDistribution;
    public final IntProvider2 pointOffset;
    public final int minOffset;
    public final int maxOffset;
    public final double noiseMultiplier;
    public final int invalidBlocksThreshold;

    public ShapedFeatureConfig(BlockSettings blocks, LayerSettings layers, CrackSettings crack, double alternateInnerChance, double placementChance,
                               boolean placementsRequireAlternate, IntProvider2 pointCount, IntProvider2 pointDistribution, IntProvider2 pointOffset,
                               int minOffset, int maxOffset, double noiseMultiplier, int invalidBlocksThreshold) {
        this.blocks = blocks;
        this.layers = layers;
        this.crack = crack;
        this.alternateInnerChance = alternateInnerChance;
        this.placementChance = placementChance;
        this.placementsRequireAlternate = placementsRequireAlternate;
        this.pointCount = pointCount;
        this.pointDistribution = pointDistribution;
        this.pointOffset = pointOffset;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.noiseMultiplier = noiseMultiplier;
        this.invalidBlocksThreshold = invalidBlocksThreshold;
    }
}
