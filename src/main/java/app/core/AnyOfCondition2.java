/*
 * Combines a list of position predicates so a world position passes when at least one passes,
 * tried in list order and stopping at the first match.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;

public class AnyOfCondition2 extends AbstractPredicateList {
    public static final Codec<AnyOfCondition2> CODEC = codec(AnyOfCondition2::new);

    public AnyOfCondition2(List<PredicateFactory> conditions2) {
        super(conditions2);
    }

    @Override
    public boolean test(WorldGenLevel level, BlockPos pos) {
        // An empty list never enters the loop, so the result is false.
        for(PredicateFactory condition : this.predicates) {
            if (condition.test(level, pos)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.ANY_OF;
    }
}
