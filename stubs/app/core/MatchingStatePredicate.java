// Stand-in for the base game's block predicate that matches one exact block state at an offset (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class MatchingStatePredicate extends OffsetPredicate {
    public static final Codec<MatchingStatePredicate> CODEC = RecordCodecBuilder.create(instance ->
        offsetCodec(instance).and(CachedBlockState.CODEC.fieldOf("state").forGetter(predicate -> predicate.state))
            .apply(instance, MatchingStatePredicate::new));
    private final CachedBlockState state;

    public MatchingStatePredicate(BlockPos2 offset, CachedBlockState state) {
        super(offset);
        this.state = state;
    }

    @Override
    protected boolean matchesState(CachedBlockState state) {
        return state == this.state;
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.MATCHING_BLOCK_STATE;
    }
}
