/*
 * Pairs a configured feature with an ordered list of placement rules and places it during world
 * generation. Both public place methods build a Provider and call runPlacement; only place puts
 * this feature into that Provider. runPlacement expands the origin through each rule in turn and
 * tries the feature at every resulting position. The codecs serialize the feature reference and
 * the rule list.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class PlacedFeature {
    public static final Codec<PlacedFeature> CODEC;
    public static final Codec<Supplier<PlacedFeature>> HOLDER_CODEC;
    public static final Codec<List<Supplier<PlacedFeature>>> LIST_CODEC;
    private final Supplier<ConfiguredFeature2<?, ?>> feature;
    private final List<SpawnRule2> placements;

    public PlacedFeature(final Supplier<ConfiguredFeature2<?, ?>> feature, final List<SpawnRule2> placements) {
        this.feature = feature;
        this.placements = placements;
    }

    public boolean placeWithoutCheck(final WorldGenLevel level, final ChunkGenerator context, final Random random, final BlockPos origin) {
        return this.runPlacement(new Provider(level, context, Optional.empty()), random, origin);
    }

    public boolean place(final WorldGenLevel level, final ChunkGenerator context, final Random random, final BlockPos origin) {
        return this.runPlacement(new Provider(level, context, Optional.of(this)), random, origin);
    }

    private boolean runPlacement(final Provider provider, final Random random, final BlockPos origin) {
        // Each rule flatMaps every position into zero or more positions, so an empty result drops
        // that branch. Example: a rule giving 4 positions followed by one giving 2 per input
        // yields 8.
        Stream positions = Stream.of(origin);
        for (final SpawnRule2 placement : this.placements) {
            positions = positions.flatMap(pos -> placement.spawn(provider, random, (BlockPos)pos));
        }
        final ConfiguredFeature2<?, ?> configured = this.feature.get();
        final MutableBoolean placed = new MutableBoolean();
        // The stream is lazy, so the rules actually run here, and rule and feature calls share the
        // same Random in stream order.
        positions.forEach(pos -> {
            if (configured.place(provider.getSource(), provider.getLayout(), random, (BlockPos)pos)) {
                placed.setTrue();
            }
        });
        // True if any position placed successfully; false when none did or no positions were
        // produced.
        return placed.isTrue();
    }

    public Stream<ConfiguredFeature2<?, ?>> getFeatures() {
        return this.feature.get().getFeatures();
    }

    @VisibleForDebug
    public List<SpawnRule2> getPlacementModifiers() {
        // Returns the internal list itself, not a copy.
        return this.placements;
    }

    @Override
    public String toString() {
        return "Placed " + Registries.FEATURE.getKey(this.feature.get().getFeature());
    }

    static {
        // CODEC serializes the fields "feature" and "placement". The holder and list codecs wrap
        // CODEC with the PLACED_FEATURE registry.
        CODEC = RecordCodecBuilder.create(instance -> instance.group(ConfiguredFeature2.HOLDER_CODEC.fieldOf("feature").forGetter(placed -> placed.feature), SpawnRule2.CODEC.listOf().fieldOf("placement").forGetter(placed -> placed.placements)).apply(instance, PlacedFeature::new));
        HOLDER_CODEC = RegistryFileCodec.of(Registries.PLACED_FEATURE, PlacedFeature.CODEC);
        LIST_CODEC = RegistryFileCodec.listCodec(Registries.PLACED_FEATURE, PlacedFeature.CODEC);
    }
}
