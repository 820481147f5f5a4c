/*
 * Builds random-patch configurations that scatter a configured feature, optionally limited to air
 * spots on top of listed blocks, and registers configured features by name. The create methods
 * chain downward: createDefaultPlacedFeature and createPlacedFeature fix the count at 96 and call
 * createPlacedFeatureWithCount, which attaches a placement filter from createPredicate and hands
 * the result to createConfiguredFeature.
 */
package app.core;

import java.util.List;
import java.util.Random;

public class FeatureHelper {

    // Touches each feature holder so they get initialized; returns one of them at random.
    public static ConfiguredFeature2<?, ?> createRandomFeature() {
        return Util.getRandom(new ConfiguredFeature2[]{
                AquaticFeatures.KELP,
                CaveFeatures.MOSS_PATCH_BONEMEAL,
                EndFeatures.CHORUS_PLANT,
                MiscOverworldFeatures.SPRING_LAVA_OVERWORLD,
                NetherFeatures.BASALT_BLOBS.getFeatures().findFirst().orElse(null),
                OreFeatures.ORE_MAGMA.getFeatures().findFirst().orElse(null),
                PileFeatures.PILE_HAY,
                TreeFeatures.AZALEA_TREE,
                VegetationFeatures.TREES_OLD_GROWTH_PINE_TAIGA,
        }, new Random());
    }

    private static PredicateFactory createPredicate(List<Block2> list) {
        PredicateFactory blockPlacementFilter;

        // An empty list means no block condition, so the filter is the air check alone;
        // createDefaultPlacedFeature relies on this by passing List.of().
        if (!list.isEmpty()) {
            blockPlacementFilter = PredicateFactory.allOf(
                    PredicateFactory.ONLY_IN_AIR_PREDICATE,
                    PredicateFactory.matchingBlocks(
                            list,
                            new BlockPos(0, -1, 0)
                    )
            );
        } else {
            blockPlacementFilter = PredicateFactory.ONLY_IN_AIR_PREDICATE;
        }
        return blockPlacementFilter;
    }

    public static RandomPatchConfiguration createConfiguredFeature(int count, PlacedFeature distribution) {
        // The 7 and 3 are the same for every patch built here; only the count varies, and the
        // supplier returns the same placed feature on each call.
        return new RandomPatchConfiguration(count, 7, 3, () -> distribution);
    }

    public static RandomPatchConfiguration createPlacedFeatureWithCount(ConfiguredFeature2<?, ?> configuredFeature, List<Block2> list, int count) {
        return createConfiguredFeature(count, configuredFeature.withPlacementFilter(
                createPredicate(list)
        ));
    }

    public static RandomPatchConfiguration createPlacedFeature(ConfiguredFeature2<?, ?> configuredFeature, List<Block2> list) {
        return createPlacedFeatureWithCount(configuredFeature, list, 96);
    }

    public static RandomPatchConfiguration createDefaultPlacedFeature(ConfiguredFeature2<?, ?> configuredFeature) {
        return createPlacedFeatureWithCount(configuredFeature, List.of(), 96);
    }

    public static<FC extends EntryProvider> ConfiguredFeature2<FC, ?> register(String name, ConfiguredFeature2<FC, ?> feature) {
        return Registries.registerByName(Registries2.itemComponents, name, feature);
    }
}
