// Stand-in for the base game's tree decorator types (host class, not rebuilt): a type is the codec of one kind, registered in Registries.PIECE_TYPE under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface PieceType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> PieceType<P> register(String name, Supplier<Codec<P>> codec) {
        PieceType<P> type = () -> codec == null ? null : codec.get();
        return (PieceType<P>) Registries.register((Registries) Registries.PIECE_TYPE, name, type);
    }

    PieceType<?> COCOA = register("cocoa", () -> ChanceSpread.CODEC);
    PieceType<?> LOOT_PIECE = register("loot_piece", () -> LootPieceGenerator.CODEC);
    PieceType<?> PROBABILITY_PROCESSOR = register("probability_processor", () -> ProbabilityProcessor.CODEC);
    PieceType<?> PROVIDER = register("provider", () -> ProviderPlacement.CODEC);
    PieceType<?> VINE = register("vine", () -> VineFeature2.CODEC);
}
