/*
 * This supplies fixed configured features. createFeature always returns Features.FIRST whatever
 * the random source or size flag, and randomFeature always returns Features.SECOND.
 */
package app.core;

import java.util.Random;

public class FeatureProvider extends TwoByTwoFeature {
    @Override
    protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean large) {
        return Features.FIRST;
    }

    @Override
    protected ConfiguredFeature2<?, ?> randomFeature(Random random) {
        return Features.SECOND;
    }
}
