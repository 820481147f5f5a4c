// Stand-in for the base game's vegetation patch configuration: where a patch spreads and what it places (host class, not rebuilt).
package app.core;

import java.util.function.Supplier;

public class PatchConfig implements EntryProvider {
    public final ResourceLocation tag;
    public final StateProvider stateProvider;
    public final Supplier<PlacedFeature> processor;
    public final Supplier<Direction> direction;
    public final IntProvider2 count;
    public final float processorChance;
    public final int maxSteps;
    public final float edgeChance;
    public final IntProvider2 spreadXZ;
    public final float extraCountChance;

    public PatchConfig(ResourceLocation tag, StateProvider stateProvider, Supplier<PlacedFeature> processor, Supplier<Direction> direction,
                       IntProvider2 count, float processorChance, int maxSteps, float edgeChance, IntProvider2 spreadXZ, float extraCountChance) {
        this.tag = tag;
        this.stateProvider = stateProvider;
        this.processor = processor;
        this.direction = direction;
        this.count = count;
        this.processorChance = processorChance;
        this.maxSteps = maxSteps;
        this.edgeChance = edgeChance;
        this.spreadXZ = spreadXZ;
        this.extraCountChance = extraCountChance;
    }
}
