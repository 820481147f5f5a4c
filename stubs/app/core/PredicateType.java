// Stand-in for the base game's block predicate types (host class, not rebuilt): a type is the codec of one kind, registered in Registries.PREDICATE_TYPES under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface PredicateType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> BlockPredicateType<P> register(String name, Supplier<Codec<P>> codec) {
        BlockPredicateType<P> type = () -> codec == null ? null : codec.get();
        return (BlockPredicateType<P>) Registries.register((Registries) Registries.PREDICATE_TYPES, name, type);
    }

    BlockPredicateType<?> BLOCK_TEST = register("block_test", () -> BlockMatchPredicate.CODEC);
    BlockPredicateType<?> RANDOM_BLOCKSTATE_TEST = register("random_blockstate_test", null);
    BlockPredicateType<?> RANDOM_BLOCK_TEST = register("random_block_test", () -> RandomBlockFeature.CODEC);
    BlockPredicateType<?> TAG_TEST = register("tag_test", () -> TagPredicate.CODEC);
}
