// Stand-in for the base game's configured feature: a feature with its configuration (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class ConfiguredFeature2<FC extends EntryProvider, F extends Feature<FC>> {
    /** Stand-in codecs: the host decodes configured features from the registry; the stand-in reads none. */
    public static final Codec<ConfiguredFeature2<?, ?>> DIRECT_CODEC = Codec.unit(() -> null);
    public static final Codec<Supplier<ConfiguredFeature2<?, ?>>> HOLDER_CODEC = Codec.unit(() -> () -> null);
    public final F feature;
    public final FC config;

    public ConfiguredFeature2(F feature, FC config) {
        this.feature = feature;
        this.config = config;
    }

    public F getFeature() {
        return this.feature;
    }

    public F feature() {
        return this.feature;
    }

    public FC config() {
        return this.config;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, Random random, BlockPos origin) {
        return this.feature.place(new FeatureContext<>(Optional.of(this), level, generator, random, origin, this.config));
    }

    /** Placed only where the block predicate holds. */
    public PlacedFeature withPlacementFilter(PredicateFactory filter) {
        return this.withPlacement(BlockPredicateFilter.create(filter));
    }

    public PlacedFeature withPlacement(SpawnRule2... placements) {
        return new PlacedFeature(() -> this, java.util.List.of(placements));
    }

    public Stream<ConfiguredFeature2<?, ?>> getFeatures() {
        return Stream.concat(Stream.of(this), this.config.entries());
    }

    @Override
    public String toString() {
        return "Configured: " + this.feature + ": " + this.config;
    }
}
