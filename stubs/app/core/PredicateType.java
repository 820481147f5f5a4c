// Stand-in for the base game's block predicate types, also where callers said BlockPredicateType (host class, not rebuilt): a type is the codec of one kind, registered in Registries.PREDICATE_TYPES under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface PredicateType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> PredicateType<P> register(String name, Supplier<Codec<P>> codec) {
        PredicateType<P> type = () -> codec == null ? null : codec.get();
        return (PredicateType<P>) Registries.register((Registries) Registries.PREDICATE_TYPES, name, type);
    }

    PredicateType<?> BLOCK_TEST = register("block_test", () -> BlockMatchPredicate.CODEC);
    PredicateType<?> BLOCKSTATE_TEST = register("blockstate_test", () -> BlockStatePredicate2.CODEC);
    PredicateType<?> RANDOM_BLOCKSTATE_TEST = register("random_blockstate_test", null);
    PredicateType<?> RANDOM_BLOCK_TEST = register("random_block_test", () -> RandomBlockFeature.CODEC);
    PredicateType<?> TAG_TEST = register("tag_test", () -> TagPredicate.CODEC);
}
