/*
 * Tree-feature variant whose createFeature always yields null, while randomFeature returns the
 * shared Features.NONE value rather than null.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class NullFeatureGenerator extends TwoByTwoFeature {
    @Override
    @Nullable
    protected ConfiguredFeature2<?, ?> createFeature(Random random, boolean growingToPerfect) {
        return null;
    }

    @Override
    @Nullable
    protected ConfiguredFeature2<?, ?> randomFeature(Random random) {
        return Features.NONE;
    }
}
