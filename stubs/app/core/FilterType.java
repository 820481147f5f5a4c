// Stand-in for the base game's placement filter types (host class, not rebuilt): a type is the codec of one kind, registered in Registries.SPAWN_RULE_TYPE under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface FilterType<P> {
    /** Raw, so one type serves every base class that dispatches through it. */
    Codec codec();

    private static <P> FilterType<P> register(String name, Supplier<Codec<P>> codec) {
        FilterType<P> type = () -> codec == null ? null : codec.get();
        return (FilterType<P>) Registries.register((Registries) Registries.SPAWN_RULE_TYPE, name, type);
    }

    FilterType<?> BIOME_FILTER = register("biome_filter", null);
    FilterType<?> BLOCK_PREDICATE_FILTER = register("block_predicate_filter", null);
    FilterType<?> CARVING_MASK_PLACEMENT = register("carving_mask_placement", () -> CarvingMaskModifier.CODEC);
    FilterType<?> COUNT = register("count", () -> CountPlacement.CODEC);
    FilterType<?> COUNT_ON_EVERY_LAYER = register("count_on_every_layer", () -> CountPlacement2.CODEC);
    FilterType<?> HEIGHTMAP = register("heightmap", () -> HeightmapPlacement.CODEC);
    FilterType<?> HEIGHT_RANGE = register("height_range", () -> HeightRangePlacement.CODEC);
    FilterType<?> NOISE_THRESHOLD_COUNT = register("noise_threshold_count", null);
    FilterType<?> RANDOM_OFFSET = register("random_offset", null);
    FilterType<?> RARITY_FILTER = register("rarity_filter", null);
    FilterType<?> SURFACE_RELATIVE_THRESHOLD_FILTER = register("surface_relative_threshold_filter", null);
    FilterType<?> SURFACE_WATER_DEPTH_FILTER = register("surface_water_depth_filter", () -> WaterDepthFilter.CODEC);
}
