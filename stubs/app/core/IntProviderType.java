// Stand-in for the base game's int provider types (host class, not rebuilt): a type is the codec of one kind, registered in Registries.INT_PROVIDER_TYPE under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface IntProviderType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> IntProviderType<P> register(String name, Supplier<Codec<P>> codec) {
        IntProviderType<P> type = () -> codec == null ? null : codec.get();
        return (IntProviderType<P>) Registries.register((Registries) Registries.INT_PROVIDER_TYPE, name, type);
    }

    IntProviderType<?> CONSTANT = register("constant", null);
    IntProviderType<?> WEIGHTED_LIST = register("weighted_list", () -> WeightedIntProvider2.CODEC);
    IntProviderType<?> UNIFORM = register("uniform", () -> UniformHeight.CODEC);
}
