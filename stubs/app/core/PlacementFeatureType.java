// Stand-in for the base game's placement modifier types (host class, not rebuilt): a type is the codec of one kind, registered in Registries.PLACEMENT_FEATURE_TYPE under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface PlacementFeatureType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> PlacementFeatureType<P> register(String name, Supplier<Codec<P>> codec) {
        PlacementFeatureType<P> type = () -> codec == null ? null : codec.get();
        return (PlacementFeatureType<P>) Registries.register((Registries) Registries.PLACEMENT_FEATURE_TYPE, name, type);
    }

    PlacementFeatureType<?> STEM = register("stem", null);
}
