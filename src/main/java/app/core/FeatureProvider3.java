/*
 * Ignores both arguments and always returns Features.PROVIDED_FEATURE, so this override never
 * yields null itself.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class FeatureProvider3 extends FeaturePlacer {

    @Override
    @Nullable
    protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean flag) {
        return Features.PROVIDED_FEATURE;
    }

}
