// Stand-in for the base game's "all of" block predicate (host class, not rebuilt): true when every predicate holds.
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;

public class AllOfCondition extends AbstractPredicateList {
    public static final Codec<AllOfCondition> CODEC = codec(AllOfCondition::new);

    public AllOfCondition(List<PredicateFactory> predicates) {
        super(predicates);
    }

    @Override
    public boolean test(WorldGenLevel level, BlockPos pos) {
        for (PredicateFactory predicate : this.predicates) {
            if (!predicate.test(level, pos)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.ALL_OF;
    }
}
