// Stand-in for the base game's block predicate types: each names the codec of one kind of block predicate (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class ConditionType<P extends PredicateFactory> {
    public static final ConditionType<AnyOfCondition2> ANY_OF = register("any_of", AnyOfCondition2.CODEC);
    public static final ConditionType<AllOfCondition> ALL_OF = register("all_of", AllOfCondition.CODEC);
    public static final ConditionType<PlacementFilter> HAS_STURDY_FACE = register("has_sturdy_face", PlacementFilter.CODEC);
    public static final ConditionType<OutsideWorldPredicate> INSIDE_WORLD_BOUNDS = register("inside_world_bounds", OutsideWorldPredicate.CODEC);
    public static final ConditionType<MatchingBlocksPredicate> MATCHING_BLOCKS = register("matching_blocks", MatchingBlocksPredicate.CODEC);
    public static final ConditionType<MatchingStatePredicate> MATCHING_BLOCK_STATE = register("matching_block_state", MatchingStatePredicate.CODEC);
    public static final ConditionType<TagMatchRule> MATCHING_BLOCK_TAG = register("matching_block_tag", TagMatchRule.CODEC);
    public static final ConditionType<MatchingFluidsPredicate> MATCHING_FLUIDS = register("matching_fluids", MatchingFluidsPredicate.CODEC);
    public static final ConditionType<InvertedPredicate> NOT = register("not", InvertedPredicate.CODEC);
    public static final ConditionType<ReplaceableFeature> REPLACEABLE = register("replaceable", ReplaceableFeature.CODEC);
    public static final ConditionType<SolidBlock> SOLID = register("solid", SolidBlock.CODEC);
    public static final ConditionType<AlwaysTrueCondition> TRUE = register("true", AlwaysTrueCondition.CODEC);
    private final String name;
    private final Codec<P> codec;

    public ConditionType(String name, Codec<P> codec) {
        this.name = name;
        this.codec = codec;
    }

    private static <P extends PredicateFactory> ConditionType<P> register(String name, Codec<P> codec) {
        return Registries.register(Registries.CONDITION_TYPE, name, new ConditionType<>(name, codec));
    }

    public Codec<P> codec() {
        return this.codec;
    }

    /**
     * In this stub, toString gives the name the type was registered under; the base game's block
     * predicate type is an interface whose entries are built from lambdas, so they keep no such
     * name.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
