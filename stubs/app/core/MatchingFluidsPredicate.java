// Stand-in for the base game's block predicate that matches the fluid at an offset (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public class MatchingFluidsPredicate extends OffsetPredicate {
    public static final Codec<MatchingFluidsPredicate> CODEC = RecordCodecBuilder.create(instance ->
        offsetCodec(instance).and(Registries.NATURE_FEATURES.codec().listOf().fieldOf("fluids").forGetter(predicate -> predicate.fluids))
            .apply(instance, MatchingFluidsPredicate::new));
    private final List<NatureFeature> fluids;

    public MatchingFluidsPredicate(BlockPos2 offset, List<NatureFeature> fluids) {
        super(offset);
        this.fluids = fluids;
    }

    @Override
    protected boolean matchesState(CachedBlockState state) {
        return this.fluids.contains(state.getFluidState().getType());
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.MATCHING_FLUIDS;
    }
}
